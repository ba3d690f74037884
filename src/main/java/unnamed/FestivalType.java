package unnamed;

/**
 * One festival tab of the greeting-card screen, named by a string resource.
 */
public class FestivalType {
	private final int titleResId;

	public FestivalType(int titleResId) {
		this.titleResId = titleResId;
	}

	public int getTitleResId() {
		return titleResId;
	}
}
