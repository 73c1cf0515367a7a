/*
 * Holds one process-wide set of player SDK settings: the device type code, the CDE SSL auth flag,
 * the logging switches and the live-to-VOD switch. Each setter returns the same instance so calls
 * can be chained. CDEParamsUtils reads the SSL flag and developer mode when CDEHelper starts CDE,
 * so both must be set before that first start to take effect.
 */
package com.lecloud.config;

/**
 * 功能：动态配置播放SDK参数
 */
public class LeCloudPlayerConfig {

	/**
	 * 配置文件类型
	 */
	public static final String SPF_TV = "1";
	public static final String SPF_APP = "0";
	public static final String SPF_PAD = "2";
	
	/***用户是否设置自己的日志路径处理**/
	private boolean printSdcardLog = false;
	/**true：当前是测试过程，需要输出日志 false：当前已经上线不需要日志了**/
	private boolean developerMode = true;//默认true ,false表示不打印log日志
	
	/**
	 * Created lazily by getInstance, whose synchronized lock keeps two threads from each building
	 * an instance.
	 */
	private static LeCloudPlayerConfig leCloudPlayerConfig = null;
	
	/**
	 * Holds one of the SPF_ codes; it starts as the app code and only the three setIs methods
	 * change it.
	 */
	private String spf = SPF_APP;
	private int SSL_AUTH = 1;
	/***是否直播转点播功能***/
	private boolean useLiveToVod;
	
	private LeCloudPlayerConfig() {
		
	}
	public synchronized static LeCloudPlayerConfig getInstance() {
		if (leCloudPlayerConfig == null) {
			leCloudPlayerConfig = new LeCloudPlayerConfig();
		}
		return leCloudPlayerConfig;
	}
	public int getSSL_AUTH() {
		return SSL_AUTH;
	}
	
	public String getSpf() {
		return spf;
	}
	
	public boolean isDeveloperMode() {
		return developerMode;
	}
	
	public boolean isPrintSdcardLog() {
		return printSdcardLog;
	}
	public boolean isUseLiveToVod() {
		return useLiveToVod;
	}
	
	//ssl auth参数，用户决定是否开启ssl版cde，1表示开启，0表示关闭
	public LeCloudPlayerConfig setSSL_AUTH(int sslAuth) {
		SSL_AUTH = sslAuth;
		return this;
	}
	
	public LeCloudPlayerConfig setDeveloperMode(boolean developerMode) {
		this.developerMode = developerMode;
		return this;
	}
	
	public LeCloudPlayerConfig setIsApp() {
		spf = SPF_APP;
		return this;
	}
	
	public LeCloudPlayerConfig setIsPad() {
		spf = SPF_PAD;
		return this;
	}
	
	public LeCloudPlayerConfig setIsTv() {
		spf = SPF_TV;
		return this;
	}
	
	public LeCloudPlayerConfig setPrintSdcardLog(boolean printSdcardLog) {
		this.printSdcardLog = printSdcardLog;
		return this;
	}
	
	public LeCloudPlayerConfig setUseLiveToVod(boolean useLiveToVod) {
		this.useLiveToVod = useLiveToVod;
		return this;
	}
}
