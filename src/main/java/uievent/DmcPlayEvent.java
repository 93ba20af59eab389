package uievent;

/**
 * Posted when the user picks the DLNA renderer entry of a song's menu; the now-playing screen
 * then starts the DLNA control point and shows its device list.
 */
public class DmcPlayEvent {
}
