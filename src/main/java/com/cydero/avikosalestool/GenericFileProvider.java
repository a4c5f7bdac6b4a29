/*
 * Subclasses FileProvider without adding any members, so all of its behaviour is inherited
 * unchanged.
 */
package com.cydero.avikosalestool;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
