package app.model2;

public class DlnaSubtitleProfile {
}
