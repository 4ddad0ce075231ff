package app.settings;

/**
 * Implemented by {@link DefaultSettings}.
 */
@SuppressWarnings("unused")
public interface Settings
{
}
