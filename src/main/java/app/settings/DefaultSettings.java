package app.settings;

/**
 * Final and without members, so it adds no behaviour beyond Settings.
 */
public final class DefaultSettings implements Settings
{
}
