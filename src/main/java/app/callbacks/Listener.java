package app.callbacks;

/**
 * Declares no methods, so implementing it requires no code at all.
 */
public interface Listener
{
}
