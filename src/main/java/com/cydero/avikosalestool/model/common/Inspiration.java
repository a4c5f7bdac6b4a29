/*
 * Serializable model of an inspiration with an id, a code, a people count, product codes and a set
 * of per-language versions. Its two getName methods resolve a display name from those versions.
 * The one taking a language code tries an exact match and otherwise falls back to the no-argument
 * one, which walks a fixed language priority.
 */
package com.cydero.avikosalestool.model.common;

import java.io.Serializable;
import java.util.Set;

public class Inspiration implements Serializable {

	private Long id;

	private String peopleCount;
	
	private String productCodes;
	
	/**
	 * May be null; both getName methods then skip their lookups and end with "?".
	 */
	private Set<InspirationLangVersion> langVersions;
	
	private String code;

	public Long getId() {
		return id;
	}

	public void setId(final Long id) {
		this.id = id;
	}	

	public String getProductCodes() {
		return productCodes;
	}
	public void setProductCodes(final String productCodes) {
		this.productCodes = productCodes;
	}

	/**
	 * Stored codes and lang are both lowercased, so "PL" matches "pl". "cs" is replaced by
	 * "cz" on both sides, so the two codes are treated as the same. With no match it falls back to
	 * getName().
	 */
	public String getName(final String lang) {
		final Set<InspirationLangVersion> langVersions = getLangVersions();
		if (langVersions != null) {
			for (InspirationLangVersion versionI : langVersions) {
				// The code is compared whole, with no underscore split, so "pl_PL" does not match
				// a "pl" version and ends in the fallback.
				if (versionI.getLang().getCode().toLowerCase().replace("cs", "cz").equals(lang.toLowerCase().replace("cs", "cz"))) {
					return versionI.getName();
				}
			}
		}
		return getName();
	}
	/**
	 * Priority is en, pl, cz or cs, hu, ru, ro, each checked in a separate pass over the set. A
	 * set holding only a Romanian version is found on the sixth pass, and a set with none of these
	 * codes yields "?".
	 */
	public String getName() {
		final Set<InspirationLangVersion> langVersions = getLangVersions();
		if (langVersions != null) {
			for (InspirationLangVersion versionI : langVersions) {
				if (versionI.getLang().getCode().equalsIgnoreCase("en")) {
					return versionI.getName();
				}
			}
			for (InspirationLangVersion versionI : langVersions) {
				if (versionI.getLang().getCode().equalsIgnoreCase("pl")) {
					return versionI.getName();
				}
			}
			for (InspirationLangVersion versionI : langVersions) {
				if (versionI.getLang().getCode().equalsIgnoreCase("cz") || versionI.getLang().getCode().equalsIgnoreCase("cs")) {
					return versionI.getName();
				}
			}
			for (InspirationLangVersion versionI : langVersions) {
				if (versionI.getLang().getCode().equalsIgnoreCase("hu")) {
					return versionI.getName();
				}
			}
			for (InspirationLangVersion versionI : langVersions) {
				if (versionI.getLang().getCode().equalsIgnoreCase("ru")) {
					return versionI.getName();
				}
			}
			for (InspirationLangVersion versionI : langVersions) {
				if (versionI.getLang().getCode().equalsIgnoreCase("ro")) {
					return versionI.getName();
				}
			}
		}

		return "?";
	}

	public Set<InspirationLangVersion> getLangVersions() {
		return langVersions;
	}

	public void setLangVersions(Set<InspirationLangVersion> langVersions) {
		this.langVersions = langVersions;
	}

	public String getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
