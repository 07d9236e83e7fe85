package unnamed;

public enum SystemUiOverlayType {
  TOP_OVERLAYS("SystemUiOverlay.top"),
  BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

  public final String label;

  SystemUiOverlayType(String label) {
    this.label = label;
  }
}
