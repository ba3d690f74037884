/*
 * Caches one operator per element type in a 14-slot array, creates each operator on first use
 * through OperatorFactory, and rebinds it to the requested element and layer on every lookup.
 * Because one instance serves all elements of a type, its bounds and element belong to whichever
 * element was fetched last.
 */
package com.huawei.dsm.messenger.paint.fingerpaint.operator;

import com.huawei.dsm.messenger.paint.element.IElement;
import com.huawei.dsm.messenger.paint.element.Text;
import com.huawei.dsm.messenger.paint.layer.Layer;

public class OperateManager {
    private static OperateManager instance;
    private ElementOperator[] operators = new ElementOperator[14];

    private OperateManager() {
    }

    public static OperateManager getInstance() {
        if (instance == null) {
            instance = new OperateManager();
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            for (int i = 0; i < 14; i++) {
                IOperator operator = instance.operators[i];
                if (operator != null) {
                    operator.reset();
                }
            }
            instance = null;
        }
    }

    public ElementOperator getOperator(IElement element, Layer layer) {
        if (element == null || layer == null) {
            return null;
        }
        int type = element.getType();
        // Type 6 is split by the text's handwriting flag: handwriting stays in slot 6, other text
        // uses slot 7.
        if (6 == type) {
            if (((Text) element).isHandwriting()) {
                type = 6;
            } else {
                type = 7;
            }
        }
        // Out-of-range types and types the factory does not handle return null, so callers must
        // allow for null.
        if (type < 0 || type >= 14) {
            return null;
        }
        ElementOperator operator = this.operators[type];
        if (operator == null) {
            operator = OperatorFactory.create(type);
            this.operators[type] = operator;
        }
        if (operator == null) {
            return null;
        }
        // setElement runs before setLayer so that the handwriting operator's bindLayer looks up
        // the view for the new element.
        operator.setElement(element).setLayer(layer);
        return operator;
    }

    public HandwritingTextOperator getHandwritingOperator() {
        // Returns the slot-6 operator, creating it if needed, without binding an element or a
        // layer.
        ElementOperator operator = this.operators[6];
        if (operator == null) {
            operator = OperatorFactory.create(6);
            this.operators[6] = operator;
        }
        return (HandwritingTextOperator) operator;
    }
}
