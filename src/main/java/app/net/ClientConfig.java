package app.net;

/**
 * Implemented by {@link HttpClient}.
 */
public interface ClientConfig
{
}
