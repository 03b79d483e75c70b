/**
 * Marks the classes that the ad service calls back. It names no member.
 */
public interface Callback
{
}
