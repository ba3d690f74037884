package unnamed;

/**
 * Told the colour that a colour picker control now shows.
 */
public interface ColorCallback {

    void onColorChanged(int color);
}
