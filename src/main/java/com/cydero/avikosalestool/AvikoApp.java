package com.cydero.avikosalestool;

import android.app.Application;

public class AvikoApp extends Application {
	
	public static String appUploadAddress = "https://app.cms.example/";
	public static ApplicationVersion version = ApplicationVersion.EASTERN_CENTRAL_EU; //ApplicationVersion.EASTERN_CENTRAL_EU | ApplicationVersion.ASIA
	public static boolean tests = true;
	
	public enum ApplicationVersion{
		EASTERN_CENTRAL_EU("https://cms.example", "SalesTool.apk", "SalesTool.apk.version"), ASIA("http://asia.cms.example", "SalesToolAsia.apk", "SalesToolAsia.apk.version");
		private String cmsAddress;
		private String apkFileName;
		private String apkVersionFile;
		private ApplicationVersion (String cmsAddress , String fileName , String apkVersionFile){
			this.cmsAddress = cmsAddress;
			this.apkFileName= fileName;
			this.apkVersionFile = apkVersionFile;
		}
		
		/**
		 * The system property cms.address points the app at another server (a stand-in on this
		 * machine); a device has none and keeps the fixed address.
		 */
		public String getCmsAddress() {
			return System.getProperty("cms.address", cmsAddress);
		}
		
		public String getApkVersionFile(){
			return apkVersionFile;
		}
		public String getApkFileName() {
			return apkFileName;
		}
	}
	
	@Override
	public void onCreate(){
		super.onCreate();

	}

}
