package app.util;

/**
 * 渠道名, 读一次后缓存 (AndroidManifest 的 meta-data PACKAGE_CHANNEL, 见 ImagePickIntents.getChannel)
 */
public class ChannelUtils
{
    private static String channel;

    public static synchronized String getChannel()
    {
        if (channel == null)
        {
            channel = ImagePickIntents.getChannel();
        }
        return channel;
    }
}
