package adapter;

/**
 * Part of a channel screen; nothing calls its members yet.
 */
public class ChannelManagerStore {
}
