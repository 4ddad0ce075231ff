/*
 * Declares DefaultSettings, an empty final class implementing the empty Settings interface.
 */
package app.settings;

public final class DefaultSettings implements Settings
{
}
