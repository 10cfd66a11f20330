package com.lorravel.frame.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorravel.frame.util.ResUtils;

/**
 * Customizable empty layout<br>
 * Be sure the <b>{@link OnRetryListener}</b>
 * is set when instantiate the instance of this class
 */
public class EmptyLayout extends FrameLayout implements View.OnClickListener
{
	/**
	 * The only values setEmptyStyle acts on; any other value changes nothing.
	 */
	public static final int STYLE_EMPTY = 0;
	public static final int STYLE_LOADING = 1;
	
    private int emptyImageId = 0;
    private int emptyTextId = 0;
    
    /* Appearance */
    private View mutualView = null;
    
    private Button retryButton = null;
    
    private TextView emptyTextView = null;
    private ImageView emptyImageView = null;
    private ProgressBar progressBar = null;
    
    private LinearLayout headerLayout = null;
    private LinearLayout genericLayout = null;
    private LinearLayout loadingLayout = null;
    
    private OnRetryListener eventListener = null;
    
    /* Default constructor */
    public EmptyLayout(Context context)
    {
        this(context, null);
    }
    
    /* For layout inflater */
    public EmptyLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        initViews();
    }
    
    @Override
    public void setVisibility(int visibility)
    {
        // The state is mirrored onto mutualView. Showing this layout hides the mutual view and
        // shows the progress bar, and hiding it does the reverse.
        super.setVisibility(visibility);
        
        if(mutualView != null)
        {
            if(visibility == View.VISIBLE)
            {
                mutualView.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
            }
            else
            {
                mutualView.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
            }
        }
    }
    
    @Override
    public void onClick(View view)
    {
        // A click on the whole area retries only while the retry button is hidden, so a visible
        // button is the only trigger.
        if(view == genericLayout)
        { /* Whole view clicked(Only effective in empty state) */
            if(retryButton.getVisibility() != VISIBLE)
            { /* Retry listener should not be null */
                // With no listener set, clicks are ignored.
                if(eventListener != null) eventListener.onRetry(this);
            }
        }
        else if(view == retryButton)
        { /* Only the retry button clicked */
            if(eventListener != null) eventListener.onRetry(this);
        }
    }
    
    public void setEventListener(OnRetryListener listener)
    {
        eventListener = listener;
    }
    
    /**
     * Changes the style of the layout to the specific one
     * @param style Style id to be switched
     */
    public void setEmptyStyle(int style)
    {
    	// Exactly one of the two layouts is left visible for known styles.
    	switch(style)
    	{
    	case STYLE_EMPTY:
    	{
    		genericLayout.setVisibility(VISIBLE);
            loadingLayout.setVisibility(GONE);
    		break;
    	}
    	case STYLE_LOADING:
    	{
    		genericLayout.setVisibility(GONE);
            loadingLayout.setVisibility(VISIBLE);
    		break;
    	}
    	}
    }
    
    /**
     * Used after inflate the layout
     * @param textId Detail message text id
     */
    public void setEmptyTextId(int textId)
    {
        // Read only by showState outside the network-down case; 0 selects the default text.
        emptyTextId = textId;
    }
    
    /**
     * Changes the text of detail message
     * @param textId Resource Id of the text
     */
    public void setEmptyText(int textId)
    {
        // Applies immediately, unlike setEmptyTextId, which only takes effect in showState.
        emptyTextView.setText(textId);
    }
    
    /**
     * Changes the detail message text
     * @param text Text message
     */
    public void setEmptyText(String text)
    {
        emptyTextView.setText(text);
    }

    /**
     * Used after inflate the layout
     * @param imageId Detail image id
     */
    public void setEmptyImageId(int imageId)
    {
        emptyImageId = imageId;
    }
    
    /**
     * Changes the image view bound drawable to
     * the specified one
     * @param imageId Id of the drawable
     */
    public void setEmptyImage(int imageId)
    {
        emptyImageView.setImageResource(imageId);
    }

    /**
     * Similar to #setEmptyImage(int) but with {@link Drawable}
     * @param drawable Drawable to be set to image view
     */
    public void setEmptyImage(Drawable drawable)
    {
        emptyImageView.setImageDrawable(drawable);
    }
    
    /**
     * Changes the visibility of the image view
     * @param visible Defines if make it visible
     */
    public void setEmptyImageVisible(boolean visible)
    { /* Simply apply operation on corresponding view */
        emptyImageView.setVisibility(visible ? VISIBLE : GONE);
    }
    
    /* Used to provide an unified view for data and progress */
    public void setMutualView(View view)
    {
        // Not changed here; it is only toggled by the next setVisibility call.
        mutualView = view;
    }
    
    public void setHeaderView(View view)
    {
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
    			(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        // The header holds at most one view, which getHeaderView reads at index 0.
        headerLayout.removeAllViews();
        headerLayout.addView(view, params);
    }
    
    /**
     * Retrieve header view from it's parent layout
     * @return View in the header holder
     */
    public View getHeaderView()
    {
        // null when no header has been set.
        return headerLayout.getChildAt(0);
    }

    public void setHeaderViewVisible(boolean visible)
    {
        headerLayout.setVisibility(visible ? VISIBLE : GONE);
    }
    
    /**
     * error selects the empty style and shows the layout, and otherwise just hides it. networkDown
     * uses the network text and image instead of the stored ids. clickEnabled shows the retry
     * button, which also turns off whole-area retry.
     */
    public void showState(boolean error, boolean networkDown, boolean clickEnabled)
    {
    	if(error)
    	{ /* Show the empty state */
    		setEmptyStyle(EmptyLayout.STYLE_EMPTY);
    		
    		/* Adjust the image and text here */
    		if(networkDown)
    		{
    			setEmptyText(ResUtils.getString(getContext(), "sky_network_unavailable"));
                setEmptyImage(ResUtils.getDrawable2(getContext(), "sky_ic_empty_network"));
    		}
    		else
    		{ /* Apply the old text and image */
    			if(emptyTextId != 0)
    			{ /* Apply new text via it's id */
    				setEmptyText(emptyTextId);
    			}
    			else
    			{ /* Apply default empty text */
    				setEmptyText(ResUtils.getString(getContext(), "sky_load_empty_data"));
    			}
    			
    			if(emptyImageId != 0)
    			{ /* Apply new image via it's id */
    				setEmptyImage(emptyImageId);
    			}
    			else
    			{ /* Apply default empty image */
                    setEmptyImage(ResUtils.getDrawableId(getContext(), "sky_ic_empty_data"));
                }
    		}
    		
    		if(clickEnabled)
    		{ /* Remove the gesture for entire layout */
    			retryButton.setVisibility(VISIBLE);
    		}
    		else
    		{
    		    retryButton.setVisibility(GONE);
    		}
    
    		/* The last step, update visibility of the layout */
    		setVisibility(VISIBLE);
    	}
    	else
    	{
    		// Hiding also makes mutualView visible again if one is set.
    		setVisibility(GONE);
    	}
    }
    
    /* Internal use only */
    private void initViews()
    {
    	// The root must be added before the lookups below. The header is found from this view, the
    	// rest from the root.
    	View layout_root = ResUtils.inflateViewByName(getContext(), "sky_empty_layout");
    
    	/* Add root to this view's container */
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(layout_root, params);
    	
        /* Find and init the header view holder */
        headerLayout = (LinearLayout) ResUtils.findViewByName(this, "sky_empty_layout_header");
        // Stays hidden until setHeaderViewVisible(true).
        headerLayout.setVisibility(GONE);
    	
        /* Find and register listener on empty state layout */
    	genericLayout = (LinearLayout) ResUtils.findViewByName
    			(layout_root, "sky_empty_layout_generic");
    	/* Set listener for the entire empty layout */
    	genericLayout.setOnClickListener(this);
    	// Both state layouts start hidden until setEmptyStyle picks one.
    	genericLayout.setVisibility(GONE);
    	
    	/* Find and init loading layout */
    	loadingLayout = (LinearLayout) ResUtils.findViewByName
    			(layout_root, "sky_empty_layout_loading");
    	loadingLayout.setVisibility(GONE);
    	/* Set progress bar related */
    	progressBar = (ProgressBar) ResUtils.findViewByName
    			(layout_root, "sky_empty_layout_progress");
    	
    	/* Find relative views */
        emptyTextView = (TextView) ResUtils.findViewByName
                (layout_root, "sky_empty_layout_text");
        emptyImageView = (ImageView) ResUtils.findViewByName
                (layout_root, "sky_empty_layout_image");
        retryButton = (Button) ResUtils.findViewByName
                (layout_root, "sky_empty_layout_button");
        
        /* The OnClick event of the retry button */
        retryButton.setOnClickListener(this);
    
        /* This is just a view, so hide it first */
        setVisibility(GONE);
    }
    
    /* Retry listener used to communicate parent */
    public interface OnRetryListener
    {
        /**
         * Callback from the user after clicking the
         * empty page layout (One of them, maybe button or
         * image view, or text view or even the entire layout)
         * @param layout Layout receives the event
         */
        public void onRetry(EmptyLayout layout);
    }
}
