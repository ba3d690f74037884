/*
 * Keeps one undo history and one redo history of ICommand objects in static stacks shared by the
 * whole process. A new edit goes through addCommand, which empties the redo stack, pushes the
 * command and, for element additions, element deletions and layer deletions, updates FileManager's
 * registrations for any file-backed elements involved. undo pops the newest command, calls its
 * undo and pushes it onto the redo stack. redo does the same in the other direction.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.command;

import com.huawei.dsm.messenger.paint.element.FileElement;
import com.huawei.dsm.messenger.paint.element.IElement;
import com.huawei.dsm.messenger.paint.fingerpaint.FileManager;
import com.huawei.dsm.messenger.paint.layer.Layer;
import com.huawei.dsm.messenger.paint.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

public class CommandManager {
    /**
     * Executed commands with the newest on top; only clear() empties it outright.
     */
    private static Stack undoStack = new Stack();
    /**
     * Undone commands with the most recently undone on top.
     */
    private static Stack redoStack = new Stack();

    public static void clear() {
        undoStack.clear();
        redoStack.clear();
    }

    public static void addCommand(ICommand cmd) {
        // A new edit makes the undone commands unreachable, so they are dropped before the new one
        // is pushed.
        redoStack.clear();
        undoStack.add(cmd);
        Util.logDebug(CommandManager.class.getName(), "add command:" + cmd.getClass().getName());
        // Only file-backed elements need a FileManager registration; any other element returns
        // early, after the command is already on the stack.
        if (cmd instanceof ElementAddCommand) {
            IElement element = ((ElementAddCommand) cmd).element;
            if (!(element instanceof FileElement)) {
                return;
            }
            Util.logDebug(CommandManager.class.getName(), "add FileElement.");
            FileManager.registerFileElement((FileElement) element, true);
        } else if (cmd instanceof ElementDeleteCommand) {
            IElement element = ((ElementDeleteCommand) cmd).element;
            if (!(element instanceof FileElement)) {
                return;
            }
            Util.logDebug(CommandManager.class.getName(), "delete FileElement.");
            FileManager.registerLoadedFileElement((FileElement) element, true);
        } else if (cmd instanceof PageDelLayersCommand) {
            // Maps each deleted layer's position to the layer; every FileElement in every one of
            // these layers is registered.
            HashMap layers = ((PageDelLayersCommand) cmd).layers;
            Iterator it = layers.keySet().iterator();
            while (it.hasNext()) {
                Integer key = (Integer) it.next();
                Layer layer = (Layer) layers.get(key);
                for (IElement layerElement : (ArrayList<IElement>) layer.getElements()) {
                    if (layerElement instanceof FileElement) {
                        Util.logNotepad("Delete layers in page, in command manager.");
                        FileManager.registerLoadedFileElement((FileElement) layerElement, true);
                    }
                }
            }
        }
    }

    public static boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public static void redo() {
        // With nothing to redo the call does nothing, and undo behaves the same way on an empty
        // undo stack.
        if (redoStack.size() > 0) {
            ICommand cmd = (ICommand) redoStack.pop();
            cmd.redo();
            undoStack.add(cmd);
        }
    }

    public static void undo() {
        if (undoStack.size() > 0) {
            ICommand cmd = (ICommand) undoStack.pop();
            cmd.undo();
            redoStack.add(cmd);
        }
    }
}
