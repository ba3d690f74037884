/*
 * Callback that receives the FontSize picked in the font setting view.
 */
package unnamed;

public interface FontSelectListener {
  public void onFontSelected(FontSize size);
}
