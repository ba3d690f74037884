/*
 * Holds a drawing page as a RelativeLayout whose children include its layers, and keeps a parallel
 * list of those layers for bookkeeping. It stores the page metadata that goes to and from
 * ContentValues, tracks a changed flag that is also true when any layer reports changes, and
 * passes lock and changed state down to each layer. Touches go to the PageManager singleton after
 * the page registers itself with it, unless the page is locked or the manager is in mode 2. After
 * normal drawing, it paints the operator overlay for the selected element.
 */
package com.huawei.dsm.messenger.paint.page.fingerpaint;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.huawei.dsm.messenger.paint.element.IElement;
import com.huawei.dsm.messenger.paint.element.Text;
import com.huawei.dsm.messenger.paint.fingerpaint.PageManager;
import com.huawei.dsm.messenger.paint.fingerpaint.operator.OperateManager;
import com.huawei.dsm.messenger.paint.layer.Layer;
import com.huawei.dsm.messenger.paint.util.Util;

import java.util.ArrayList;

public class Page extends RelativeLayout
{
	/**
	 * Holds the same Layer objects that addLayer also adds as child views; the list order is the
	 * order the other methods walk.
	 */
	private ArrayList<Layer>	layers = new ArrayList<Layer>();
	private int fingerPaintId;		// notebook id
	private int number;
	private String xmlPath;			// page data xml path
	private String bgPath;
	private boolean locked;
	private boolean changed;
	
	private float lastX;
	private float lastY;

	public Page(Context context)
	{
		super(context);
		init();
	}

	public Page(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		setDrawingCacheEnabled(true);
	}	

	/**
	 * clear resource
	 */
	public void clear()
	{
		for (Layer layer : layers)
		{
			// Releases each layer's own content; the layer views stay attached as children.
			layer.clear();
		}
		
		layers.clear();
	}
	
	/**
	 * Removes all elements from the first layer.
	 */
	public void clearDrawLayer() {
	    
	    if( layers.size() > 0)
        {
	        // Empties only the first layer, then redraws it; a page with no layers is left alone.
	        layers.get(0).removeElements(layers.get(0).getElements());
	        layers.get(0).invalidate();
        }
    }
	
	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		
		// Finds the first selected element in any layer and draws its operator handles over the
		// page, then returns, so at most one overlay is drawn per frame.
		for(Layer layer : layers){
			for (Object item : layer.getElements())
			{
				IElement el = (IElement) item;
				if (el.isSelected())
				{
					// An element of type 6 is cast to Text, and it gets no overlay while it is
					// editable.
					if (6 != el.getType() || !((Text)el).isEditable())
						OperateManager.getInstance().getOperator(el, layer).draw(canvas);
					return;
				}
			}
		}		
	}
	
	/**
	 * @return page data
	 */
	public ContentValues getAttributes()
	{
		// Uses the same keys that setAttributes reads, so the two round-trip these four fields.
		ContentValues attr = new ContentValues();
		attr.put("notebook_id", fingerPaintId);
		attr.put("number", number);
		attr.put("xml_path", xmlPath);
		attr.put("bg_path", bgPath);
		
		return attr;
	}

	public String getBgPath()
	{
		return bgPath;
	}
	
	public int getFingerPaintId()
	{
		return fingerPaintId;
	}

	public String getHandwriteContent()
	{		
		return "";
	}
	
	public Layer getLayer(int index)
	{
		Layer layer = null;
		
		try
		{
			// An index outside the list raises an exception that is swallowed here, so callers get
			// null instead.
			layer = layers.get(index);
		}
		catch (Exception e)
		{
			// invalid index: return null
		}
		
		return layer;
	}
	
	public ArrayList getLayers()
	{
		return layers;
	}
	
	public int getNumber()
	{
		return number;
	}
	
	public String getXmlPath()
	{
		return xmlPath;
	}
	
	public boolean isChanged()
	{
		// The page counts as changed when its own flag is set or any layer reports a change.
		if (!changed)
		{
			for (int i = 0; i < layers.size(); i++)
			{
				if (layers.get(i).isChanged())
					return true;
			}
			
			return false;
		}
		else
		{
			return true;
		}

	}
	public boolean isLocked()
	{
		return locked;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (locked)
		{
			return false;
		}
		else
		{		
			float x = event.getX();
			float y = event.getY();		
			// Registers this page as the current one before the manager handles the event.
			PageManager pageManager = PageManager.getInstance().setPage(this);	
			// in page mode 2 the page does not handle touches
			if (pageManager.getPageMode() == 2)
			{
			    return false;
			}
			switch (event.getAction())
		    {
		        case MotionEvent.ACTION_DOWN:
		    			Util.logNotepad("Page touch down.");
		    			pageManager.onTouchDown(x, y);
		    		break;
		    	case MotionEvent.ACTION_MOVE:
		    			Util.logNotepad("Page touch move.");
		    			float dx = Math.abs(x - lastX);
		    			float dy = Math.abs(y - lastY);
		    			// Moves smaller than 8 px on both axes are ignored and lastX/lastY stay
		    			// put, so small steps add up until one axis passes 8 px from the last
		    			// forwarded point.
		    			if (dx < 8.0f && dy < 8.0f)
		    				return false;
		    			else
		    				pageManager.onTouchMove(x, y);
		    		break;
		    	case MotionEvent.ACTION_UP:
		    			Util.logNotepad("Page touch up.");
		    			pageManager.onTouchUp(x, y);
		    		break;
		    }
		    // Updated only for events that were handled, which is what makes the move threshold
		    // cumulative.
		    lastX = x;
		    lastY = y;
		    return true;
		}
	}

	public void redo()
	{
	}
	
	public void removeAllLayers()
	{
			
		if(layers.size()>0)
		{
			// Set only when there were layers to remove; each layer view is detached but its
			// clear() is not called.
			changed = true;
			for (Layer layer : layers)
			{
				removeView(layer);
			}
	
			layers.clear();
		}
	}
	
	public void removeLayer(Layer layer)
	{
		if (layer != null)
		{
			// The flag is set when the layer was removed from the list and kept otherwise.
			changed |= layers.remove(layer);
			removeView(layer);
		}
	}
	public void addLayer(Layer layer)
	{
		if (layer != null)
		{
			try
			{
				// Places the new layer view just before the current last child, which stays on
				// top; with no children the index is -1, which addView treats as append.
				int index = this.getChildCount()-1;
				layers.add(layer);
				addView(layer, index, new RelativeLayout.LayoutParams(-1, -1));
				changed = true;
			}
			catch (IndexOutOfBoundsException e)
			{
				e.printStackTrace();
			}
		}
	}
	public void addLayer(int index, Layer layer)
	{
		if (layer != null)
		{
			try
			{
				// Uses the same index for the list and the child views; if the list insert throws,
				// the error is logged and nothing is added.
				layers.add(index,layer);
				addView(layer,index, new RelativeLayout.LayoutParams(-1, -1));
				changed = true;
			}
			catch (IndexOutOfBoundsException e)
			{
				e.printStackTrace();
			}
		}
	}

	
	
	
	/**
	 * set page data
	 * @param args
	 */
	public void setAttributes(ContentValues args)
	{
		if (args != null)
		{
			Integer id = args.getAsInteger("notebook_id");
			// A missing or non-integer value becomes 0.
			fingerPaintId = id == null ? 0 : id.intValue();
			
			id = args.getAsInteger("number");
			number = id == null ? 0 : id.intValue();
			
			xmlPath = args.getAsString("xml_path");
			
			bgPath = args.getAsString("bg_path");
		}
	}
	
	public boolean setBgPath(String imagePath)
	{
	    boolean result = false;
	    
	    // Null and empty paths count as equal: with bgPath "a.png", passing "" returns true and
	    // marks the page changed; with bgPath null, passing "" returns false. The new path is
	    // stored in every case.
	    if (TextUtils.isEmpty(imagePath))
	    {
	        if (!TextUtils.isEmpty(bgPath))
	        {
	            changed = true;

	            result = true;
	        }
	    }
	    else if (!imagePath.equals(bgPath))
	    {
	        changed = true;

	        result = true;
	    }
	    
	    bgPath = imagePath;

		return result;
	}
	
	public void setChanged(boolean changed)
	{
		this.changed = changed;
		// Pushes the same flag to every layer, so setChanged(false) also clears the layers'
		// changed state.
		for (int i = 0; i < layers.size(); i++)
		{
			layers.get(i).setChanged(changed);
		}
	}
	
	public void setFingerPaintId(int fingerPaintId)
	{
		this.fingerPaintId = fingerPaintId;
	}
	
	public void setHandwriteContent(String content)
	{
		
	}
	
	public void setLocked(boolean locked)
	{
		this.locked = locked;
		for (Layer layer : layers)
			layer.setLocked(locked);
	}
	
	public void setNumber(int number)
	{
		this.number = number;
	}
	
	public void setXmlPath(String xmlPath)
	{
		this.xmlPath = xmlPath;
	}
	
	public void undo()
	{		
	}
}
