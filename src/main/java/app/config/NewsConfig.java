package app.config;

/**
 * 锁屏服务端配置中的资讯设置(news)
 */
public class NewsConfig {
    public String block;
    public String column;
    // choujiang
    public String lottery;
    public String pushInterval;
    public String appId;
    public String secret;
    public String noticeNewsPopTime;
}
