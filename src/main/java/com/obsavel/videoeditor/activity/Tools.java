package com.obsavel.videoeditor.activity;

public class Tools {
	public static final int PHOTOSTORY_TYPE = 1;
	public static final int KLIPS_TYPE = 2;
	public static final int ALLINONE_TYPE = 3;
	/** The build flavour: the all-in-one app has the full menu. */
	public static final int APP_SWTICH = ALLINONE_TYPE;

	// AdMob's published test ad units.
	public static final String BANNER_ADMOB_ID = "ca-app-pub-3940256099942544/6300978111";
	/**
	 * The exit ad shares the banner's test unit.
	 */
	public static final String EXIT_ADMOB_ID = "ca-app-pub-3940256099942544/6300978111";
	public static final String INTERSTISIAL_ADMOB_ID = "ca-app-pub-3940256099942544/1033173712";
}
