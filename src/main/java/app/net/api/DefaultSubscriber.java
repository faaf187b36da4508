package app.net.api;

/**
 * 结果不被观察的请求 (如 ApiClient.submitEvent)
 */
public class DefaultSubscriber<T> extends SilentSubscriber<T>
{
}
