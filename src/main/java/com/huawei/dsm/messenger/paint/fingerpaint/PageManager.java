/*
 * Singleton that routes touch events and edit commands to the current page's layers, using layer 0
 * for inserted elements and layer 1 for the handwriting text. A state machine with three states
 * (select layer, element selected, custom layer state) decides what touch down, move and up do.
 * Touch down snapshots the selected element's ContentValues, and touch up turns that snapshot into
 * an ElementEditCommand when the finger moved, so CommandManager can undo the drag. Insertions
 * first drop any current selection, add the element to a layer from getOrCreateLayer and record an
 * ElementAddCommand. setPage has to be called before methods that read the page.
 */
package com.huawei.dsm.messenger.paint.fingerpaint;

import android.content.ContentValues;
import android.util.DisplayMetrics;

import com.huawei.dsm.messenger.paint.element.ColoredElement;
import com.huawei.dsm.messenger.paint.element.IElement;
import com.huawei.dsm.messenger.paint.element.Picture;
import com.huawei.dsm.messenger.paint.element.Text;
import com.huawei.dsm.messenger.paint.fingerpaint.command.CommandManager;
import com.huawei.dsm.messenger.paint.fingerpaint.command.ElementAddCommand;
import com.huawei.dsm.messenger.paint.fingerpaint.command.ElementEditCommand;
import com.huawei.dsm.messenger.paint.fingerpaint.command.LayerAddCommand;
import com.huawei.dsm.messenger.paint.fingerpaint.operator.ElementOperator;
import com.huawei.dsm.messenger.paint.fingerpaint.operator.HandwritingTextOperator;
import com.huawei.dsm.messenger.paint.fingerpaint.operator.LayerOperator;
import com.huawei.dsm.messenger.paint.fingerpaint.operator.OperateManager;
import com.huawei.dsm.messenger.paint.fingerpaint.operator.TextOperator;
import com.huawei.dsm.messenger.paint.layer.Layer;
import com.huawei.dsm.messenger.paint.page.fingerpaint.FingerpaintActivity;
import com.huawei.dsm.messenger.paint.page.fingerpaint.Page;
import com.huawei.dsm.messenger.paint.util.PaintUtil;
import com.huawei.dsm.messenger.paint.util.Util;

import java.io.File;
import java.util.ArrayList;

public class PageManager {
    private Page page;

    /**
     * Layer holding the active selection or custom state; null when nothing is selected, and most
     * operations then do nothing.
     */
    private Layer currentLayer;

    /**
     * manager state
     */
    private int state = STATE_SELECT_LAYER;

    /**
     * Created lazily by getInstance and set back to null by release, after which getInstance
     * builds a fresh manager with default fields.
     */
    private static PageManager instance;

    private static final int STATE_SELECT_LAYER = 1;

    private static final int STATE_SELECT_ELEMENT = 2;

    private static final int STATE_CUSTOMED = 3;

    /**
     * Previous touch position; onTouchMove passes the difference to dragHandle, so drags are
     * applied step by step.
     */
    private float lastTouchX;

    private float lastTouchY;

    /**
     * Handle code from hitTest, or 32 for a whole-element drag; onTouchUp sets it back to 1.
     */
    private int operationType;

    /**
     * Element snapshot taken at touch down; onTouchUp turns it into an edit command and clears it.
     */
    private ContentValues originalValues;

    private IElement editingElement;

    /**
     * Set by any onTouchMove and cleared at touch up; tells a tap apart from a drag.
     */
    private boolean hasMoved;

    /**
     * True when this touch down made a new selection, false when it hit an existing one; only a
     * tap on an existing selection starts text editing.
     */
    private boolean isLayerTouched;

    /**
     * Read by FileManager.savePageThumbnail, where mode 2 crops the thumbnail to the first text's
     * height.
     */
    private int pageMode = 1;

    /**
     * Height used by addInitialText for a new handwriting text; stays 0 until assigned.
     */
    public int textHeight;

    private PageManager() {

    }

    public static PageManager getInstance() {
        if (instance == null) {
            instance = new PageManager();
        }
        return instance;
    }

    /**
     * Returns this so the call can be chained after getInstance.
     */
    public PageManager setPage(Page page) {
        this.page = page;
        return this;
    }

    /**
     * Creates an empty editable handwriting text along the top of the layer, 480 wide at high
     * density and 320 otherwise, and starts editing it. No command is recorded, so undo does not
     * remove it.
     */
    private void addInitialText(Layer textLayer) {
        int dpi = Util.getDensityDpi();
        Text text = new Text();
        text.setText("");
        text.setStrokeWidth(8.0f);
        if (dpi == DisplayMetrics.DENSITY_HIGH) {
            text.setBounds(0, 0, 480, textHeight);
        } else {
            text.setBounds(0, 0, 320, textHeight);
        }
        text.setHandwriting(true);
        text.setEditable(true);
        textLayer.addElement(text);
        textLayer.invalidate();
        ElementOperator tempOperator = OperateManager.getInstance().getOperator(text, textLayer);
        if (text.isHandwriting()) {
            HandwritingTextOperator hwOperator = (HandwritingTextOperator) tempOperator;
            hwOperator.startEditingText();
        }
    }

    public void onTouchDown(float x, float y) {
        Util.logNotepad("PageManager touch down.");
        switch (state) {
            case STATE_SELECT_LAYER:
                tryStartLayerOperation(x, y);
                break;
            case STATE_SELECT_ELEMENT:
                LayerOperator layerOperator = LayerOperator.getInstance().setLayer(currentLayer);
                // A hitTest result of 1 drops the selection and retries the touch as a fresh
                // selection.
                operationType = layerOperator.hitTest(x, y);
                // 1: nothing of the selection was hit
                if (1 == operationType) {
                    layerOperator.deselect();
                    resetState();
                    tryStartLayerOperation(x, y);
                } else {
                    // A hit on the existing selection clears isLayerTouched, so a tap with no
                    // movement starts text editing at touch up.
                    isLayerTouched = false;
                    // Zero offsets leave the element in place for now; later moves supply the
                    // deltas.
                    layerOperator.dragHandle(operationType, 0, 0);
                    lastTouchX = x;
                    lastTouchY = y;
                    editingElement = layerOperator.getSelectedElement();
                    if (editingElement != null) {
                        originalValues = editingElement.toContentValues();
                    }
                }
                break;
            case STATE_CUSTOMED:
                // In custom state any touch leaves that state and tries a selection instead.
                resetState();
                tryStartLayerOperation(x, y);
                break;
            default:
                break;
        }
    }

    /**
     * Only layer 0 is hit-tested. A successful selectAt moves to STATE_SELECT_ELEMENT with a
     * whole-element drag and snapshots the element; a miss clears currentLayer and leaves state
     * unchanged.
     */
    private void tryStartLayerOperation(float x, float y) {
        if (page.getLayers().size() == 0) {
            return;
        }
        Layer layer = (Layer) page.getLayers().get(0);
        LayerOperator layerOperator = LayerOperator.getInstance().setLayer(layer);

        if (layerOperator.selectAt(x, y)) {
            layer.invalidate();
            currentLayer = layer;
            state = STATE_SELECT_ELEMENT;
            // 32: drag the whole selected element
            operationType = 32;
            lastTouchX = x;
            lastTouchY = y;
            editingElement = layerOperator.getSelectedElement();
            if (editingElement != null) {
                originalValues = editingElement.toContentValues();
            }
            isLayerTouched = true;
        } else {
            currentLayer = null;
        }
    }

    public void onTouchMove(float x, float y) {
        Util.logNotepad("PageManager touch move.");
        hasMoved = true;
        // Only STATE_SELECT_ELEMENT drags; the handle moves by the delta since the last event,
        // e.g. a move to x=15 after x=10 drags by 5.
        switch (state) {
            case STATE_SELECT_ELEMENT:
                LayerOperator layerOperator = LayerOperator.getInstance().setLayer(currentLayer);
                layerOperator.dragHandle(operationType, x - lastTouchX, y - lastTouchY);
                lastTouchX = x;
                lastTouchY = y;
                break;
            default:
                // do nothings
                break;
        }

    }

    public void onTouchUp(float x, float y) {
        Util.logNotepad("PageManager touch up.");
        // Records one ElementEditCommand per drag from the touch-down snapshot, so undo restores
        // the values before the drag.
        if (originalValues != null && currentLayer != null && hasMoved) {
            CommandManager.addCommand(new ElementEditCommand(currentLayer,
                    editingElement, originalValues));
            originalValues = null;
        }
        // A tap without movement on an already selected element, with a whole-element drag type,
        // goes to finishTextEdit.
        if (!isLayerTouched && !hasMoved) {
            if (32 == operationType) {
                finishTextEdit();
            }
        }
        hasMoved = false;
        // Setting 1 here keeps a later tap that makes no new hit from starting text editing.
        operationType = 1;
    }

    /**
     * Deletes the selected element of currentLayer and goes back to layer selection; does nothing
     * unless an element is selected.
     */
    public void applyOperation() {
        if (STATE_SELECT_ELEMENT != state || null == currentLayer) {
            return;
        }
        LayerOperator layerOperator = LayerOperator.getInstance().setLayer(currentLayer);
        layerOperator.deleteSelected();
        resetState();
    }


    /**
     * A new layer is appended, and recorded for undo, when the asked index is past the last layer.
     * Otherwise the layer at that index is returned.
     */
    private Layer getOrCreateLayer(int layerIndex) {

        ArrayList layers = page.getLayers();
        Layer layer;
        // Only one layer is created per call, however far layerIndex is past the end.
        if (layers.size() <= layerIndex) {
            Util.logNotepad("The layer count is 0!!!!!!!!!!!!!!!!!!!!!!!");
            layer = new Layer(page.getContext());
            page.addLayer(layer);
            layer.invalidate();
            CommandManager.addCommand(new LayerAddCommand(page, layer));
        } else {
            layer = (Layer) layers.get(layerIndex);
        }
        return layer;
    }

    /**
     * Deselects and returns to STATE_SELECT_LAYER; with no current layer the state is left as it
     * is.
     */
    public void endLayerOperation() {
        if (currentLayer != null) {
            LayerOperator layerOperator = LayerOperator.getInstance().setLayer(currentLayer);
            layerOperator.deselect();
            resetState();
        }
    }

    public void resetState() {
        currentLayer = null;
        state = STATE_SELECT_LAYER;
    }

    /**
     * Copies the picked image into the store as type 1 and inserts it centred on the page with its
     * store-relative path. It stops without inserting when the copy does not exist or its size
     * reads as zero.
     */
    public void insertPicture(String selectedImagePath) {
        commitCurrentOperation();
        String picturePath = FileManager.copyToStorePath(selectedImagePath, 1);
        // Removing the root leaves the relative path, e.g. <root>/temp_image/T.jpg becomes
        // /temp_image/T.jpg, which FileManager later prepends the root to when deleting.
        String relativePath = picturePath
                .replace(FingerpaintActivity.mFingerPaintStorePath, "");
        Picture newImage = new Picture();
        newImage.setFilePath(relativePath);
        boolean isSucced = new File(picturePath).exists();
        if (!isSucced) {
            Util.logNotepad(selectedImagePath + " is not exist!");
            return;
        }
        int _width = 0;
        int _height = 0;
        DisplayMetrics dm = page.getContext().getResources().getDisplayMetrics();
        float density = dm.density;
        // The size is fitted within 267 by 180 dp rounded to pixels; at density 2.0 that is 534 by
        // 360 pixels. It is read from the source path, not the copy.
        int[] widthHeight = Util.getImageSize(selectedImagePath, (int) (267 * density + 0.5),
                (int) (180 * density + 0.5));
        _width = widthHeight[0];
        _height = widthHeight[1];
        if (_width == 0 || _height == 0) {
            return;
        }
        // Images narrower than 35 dp become a 35 dp square, e.g. 70 by 70 pixels at density 2.0,
        // whatever their aspect.
        if (_width < (int) (density * 35 + 0.5f)) {
            _width = (int) (density * 35 + 0.5f);
            _height = (int) (35 * density + 0.5f);

        }
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        int centerX = pageWidth / 2;
        int centerY = pageHeight / 2;
        // Bounds are centred: on a 480 by 800 page a 200 by 100 image spans x 140 to 340 and y 350
        // to 450.
        newImage.setBounds(centerX - (_width / 2.0f), centerY - (_height / 2.0f),
                centerX + (_width / 2.0f), centerY + (_height / 2.0f));
        if (selectedImagePath.contains("temporary_photo.png")) {
            newImage.setAdornment(true);
        }
        Layer layer = getOrCreateLayer(0);
        layer.addElement(newImage);
        layer.invalidate();
        CommandManager.addCommand(new ElementAddCommand(layer, newImage));
    }

    /**
     * Inserts an already stored file as it is, with no copy and no 35 dp minimum; the path is made
     * relative the same way as in insertPicture.
     */
    public void insertCapture(String newFile) {
        commitCurrentOperation();
        Picture newImage = new Picture();
        newImage.setFilePath(newFile.replace(FingerpaintActivity.mFingerPaintStorePath, ""));
        Util.logNotepad("insertCapture, picture path: " + newImage.getFilePath());
        int _width = 0;
        int _height = 0;
        DisplayMetrics dm = page.getContext().getResources().getDisplayMetrics();
        float density = dm.density;
        int[] widthHeight = Util.getImageSize(newFile, (int) (267 * density + 0.5),
                (int) (180 * density + 0.5));
        _width = widthHeight[0];
        _height = widthHeight[1];
        if (_width == 0 || _height == 0) {
            return;
        }
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        int centerX = pageWidth / 2;
        int centerY = pageHeight / 2;
        newImage.setBounds(centerX - (_width / 2.0f), centerY - (_height / 2.0f),
                centerX + (_width / 2.0f), centerY + (_height / 2.0f));
        Layer layer = getOrCreateLayer(0);
        layer.addElement(newImage);
        layer.invalidate();
        CommandManager.addCommand(new ElementAddCommand(layer, newImage));
    }

    /**
     * Applies each style value that is not -1 and differs from the current one, then records one
     * ElementEditCommand holding the earlier values only if something changed. Nothing happens
     * unless a layer is active and the element is selected.
     */
    public void editElementStyle(ColoredElement coloredElement, int color,
            int width, int maskType, int alpha) {
        if (currentLayer != null && coloredElement.isSelected()) {
            ContentValues oldValues = coloredElement.toContentValues();
            boolean hasChanged = false;

            if (-1 != color && color != coloredElement.getColor()) {
                coloredElement.setColor(color);
                hasChanged = true;
            }
            if (-1 != width && width != coloredElement.getStrokeWidth()) {
                coloredElement.setStrokeWidth(width);
                hasChanged = true;
            }
            if (-1 != maskType && maskType != coloredElement.getMaskFilter()) {
                coloredElement.setMaskFilter(maskType);
                hasChanged = true;
            }
            if (-1 != alpha && alpha != coloredElement.getAlpha()) {
                coloredElement.setAlpha(alpha);
                hasChanged = true;
            }
            if (hasChanged) {
                CommandManager.addCommand(new ElementEditCommand(currentLayer,
                        coloredElement, oldValues));
                currentLayer.invalidate();
            }
        }
    }

    /**
     * Adds a 250 by 150 text at the top-left of layer 0 and records it for undo.
     */
    public void insertText(String newText) {
        commitCurrentOperation();
        Text text = new Text();
        text.setText(newText);
        text.setBounds(0, 0, 250, 150);
        Layer layer = getOrCreateLayer(0);
        layer.addElement(text);
        layer.invalidate();

        CommandManager.addCommand(new ElementAddCommand(layer, text));
    }

    /**
     * Makes sure layer 1 exists and has a text: a new initial text when firstTimeCreate is set or
     * the layer is empty, otherwise editing resumes on its first element when that is handwriting.
     * Eraser mode is turned off afterwards.
     */
    public void addTextLayer(boolean firstTimeCreate) {
        commitCurrentOperation();
        Layer textLayer = getOrCreateLayer(1);
        if (firstTimeCreate) {
            addInitialText(textLayer);
        } else {
            ArrayList elements = textLayer.getElements();
            if (elements.size() == 0) {
                addInitialText(textLayer);
            } else {
                Text text = (Text) elements.get(0);
                ElementOperator tempOperator = OperateManager.getInstance()
                        .getOperator(
                                text, textLayer);
                if (text.isHandwriting()) {
                    HandwritingTextOperator hwOperator = (HandwritingTextOperator) tempOperator;
                    hwOperator.startEditingText();
                }
            }
        }
        if (PaintUtil.isEraserMode()) {
            PaintUtil.setEraserMode(false);
        }
    }

    /**
     * Only acts while an element is selected; the layer operator then begins editing the
     * selection.
     */
    public void finishTextEdit() {
        if (STATE_SELECT_ELEMENT != state || null == currentLayer) {
            return;
        }
        LayerOperator layerOperator = LayerOperator.getInstance().setLayer(currentLayer);
        layerOperator.beginEditing();
    }

    public ColoredElement getSelectedColoredElement() {
        if (currentLayer == null) {
            return null;
        }
        LayerOperator layerOperator = LayerOperator.getInstance().setLayer(currentLayer);
        IElement selectedElement = layerOperator.getSelectedElement();
        return selectedElement instanceof ColoredElement ? (ColoredElement) selectedElement
                : null;
    }

    /**
     * Empty texts are removed and the selection dropped before the thumbnail is drawn, so neither
     * shows in it. Undo history is cleared after saving. Returns the absolute thumbnail path from
     * FileManager, or null on failure.
     */
    public String savePage() {
        removeEmptyTexts();
        endLayerOperation();
        String relativePath = FileManager.savePageThumbnail(page);
        CommandManager.clear();
        if (page != null) {
            page.setChanged(false);
        }
        return relativePath;
    }

    public boolean hasUnsavedChanges() {
        boolean canUndo = CommandManager.canUndo();
        // Changes count as unsaved when a command can be undone or the current layer reports
        // curves through hasCurvesUnsaved.
        boolean hasCurves = currentLayer != null ? currentLayer.hasCurvesUnsaved() : false;
        return canUndo || hasCurves;
    }

    /**
     * Skipped while text editing is active. In layer state 8 the layer's own undo is used;
     * otherwise any selection is dropped before CommandManager undoes the last command.
     */
    public void undo() {
        LayerOperator operator = LayerOperator.getInstance();
        if (operator.isEditing()) {
            return;
        }
        if (currentLayer != null && 8 == currentLayer.getState()) {
            currentLayer.undo();
        } else {
            commitCurrentOperation();
            CommandManager.undo();
        }
    }

    /**
     * Same routing as undo, except that no selection is dropped before CommandManager redoes.
     */
    public void redo() {
        LayerOperator operator = LayerOperator.getInstance();
        if (operator.isEditing()) {
            return;
        }
        if (currentLayer != null && 8 == currentLayer.getState()) {
            currentLayer.redo();
        } else {
            CommandManager.redo();
        }
    }

    /**
     * Drops a pending selection before a new element or command changes the page.
     */
    private void commitCurrentOperation() {
        if (currentLayer != null) {
            LayerOperator layerOperator = LayerOperator.getInstance();
            layerOperator.setLayer(currentLayer).deselect();
            resetState();
        }
    }

    /**
     * Toggles state 8 on layer 0: when the current layer was in state 8 the operation is ended and
     * false is returned; otherwise any selection is ended, edit mode is entered and true is
     * returned.
     */
    public boolean toggleEditMode() {
        if (currentLayer != null) {
            // 8: the layer is in edit state
            boolean isInEditMode = 8 == currentLayer.getState();
            endLayerOperation();
            if (isInEditMode) {
                return false;
            }
        }
        enterEditMode();
        return true;
    }

    /**
     * Puts layer 0, created if missing, into state 8 and the manager into STATE_CUSTOMED, so the
     * next touch down resets the manager and tries a selection.
     */
    public void enterEditMode() {
        currentLayer = getOrCreateLayer(0);
        currentLayer.setState(8);
        state = STATE_CUSTOMED;
    }

    public boolean isEditMode() {
        return currentLayer != null ? 8 == currentLayer.getState() : false;
    }

    /**
     * Empty texts are gathered first and removed afterwards so layer 0's list is not changed while
     * it is iterated; each Text's operator decides whether it is empty.
     */
    private void removeEmptyTexts() {
        if (page == null || page.getLayer(0) == null) {
            return;
        }
        ArrayList<IElement> elements = page.getLayer(0).getElements();
        ArrayList<IElement> emptyTexts = new ArrayList<IElement>();
        for (IElement element : elements) {
            if (element instanceof Text) {
                Text text = (Text) element;
                if (((TextOperator) OperateManager.getInstance().getOperator(text, page
                        .getLayer(0))).isTextEmpty()) {
                    emptyTexts.add(element);
                }
            }
        }
        page.getLayer(0).removeElements(emptyTexts);
        page.getLayer(0).invalidate();
    }

    /**
     * Ends any handwriting text edit before clearing the selection state and the undo history.
     */
    public void resetAll() {
        if (LayerOperator.getInstance().isEditing()) {
            OperateManager.getInstance().getHandwritingOperator().endEditingText();
        }
        resetState();
        CommandManager.clear();
    }

    /**
     * Clears the page and drops the singleton; the next getInstance has no page, so setPage is
     * needed again.
     */
    public static void release() {
        if (instance != null) {
            if (instance.page != null) {
                instance.page.clear();
            }
            instance = null;
        }
    }

    /**
     * Ends any selection, then sets layer 0, created if missing, to the given state and enters
     * STATE_CUSTOMED with currentLayer left null.
     */
    public void setLayerState(int layerState) {
        if (null != currentLayer) {
            endLayerOperation();
        }
        getOrCreateLayer(0).setState(layerState);
        state = STATE_CUSTOMED;
    }

    public void setPageMode(int mode) {
        pageMode = mode;
    }

    public int getPageMode() {
        return pageMode;
    }
}
