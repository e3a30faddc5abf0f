/*
 * Tapping a category tab clears the shared lists, loads that category's keys from the
 * EmojiProcessor map, splits them into pages of 35, and rebuilds the grid pages, page dots and
 * ViewPager adapter. Grid taps and the delete button report back through OnEmojiListener. Becoming
 * visible with no category loaded selects the people tab, and becoming hidden clears the selection
 * so the next show reloads it. Construction only inflates the layout; public init(context,
 * listener) must run next because it binds the child views that every later step uses.
 */
package com.tordero.view.emoji;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Emoji picker made of a category toolbar, a ViewPager of emoji grids and a row of page dots.
 * init() with a listener must be called before the view becomes visible, since the fields it binds are used by
 * the visibility handler.
 */
public class EmojiView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private OnEmojiListener listener;

    private EmojiProcessor provider;
    private TextView peopleTab;
    private TextView natureTab;
    private TextView objectsTab;
    private TextView placesTab;
    private TextView symbolsTab;
    private ImageView deleteButton;
    private HorizontalScrollView toolbar;

    /**
     * -1 means no category is loaded; 0 to 4 index people, nature, objects, places and symbols.
     */
    private int selectedCategory =  -1;

    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    /**
     * All keys of the current category; the page lists are subList views into this list.
     */
    private ArrayList<String> emojis;
    private LinearLayout pointContainer;
    private List<ImageView> pointViews;
    private List<EmojiAdapter> adapters;
    private ArrayList<EmojiPage> emojiPages;

    public EmojiView(Context context) {
        super(context);
        init();
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates emoji_dialog into this layout so findViewById in bindViews can find the toolbar,
     * pager and dot container.
     */
    private void init() {
        pageViews = new ArrayList<>();
        emojis = new ArrayList<>();
        pointViews = new ArrayList<>();
        emojiPages = new ArrayList<>();
        LayoutInflater.from(getContext()).inflate(R.layout.emoji_dialog, this);
    }

    /**
     * Must be called after construction and before any click; bindViews runs first because
     * setListeners uses the fields it sets.
     */
    public void init(Context context, OnEmojiListener listener) {
        this.context = context;
        this.listener = listener;
        bindViews();
        setListeners();
    }

    private void bindViews() {
        provider = EmojiProcessor.getInstance(context);

        viewPager       = (ViewPager)findViewById(R.id.emoji_viewpager);
        pointContainer  = (LinearLayout)findViewById(R.id.point_container);
        toolbar         = (HorizontalScrollView)findViewById(R.id.toolbar_root);
        peopleTab       = (TextView)findViewById(R.id.toolbar_people);
        natureTab       = (TextView)findViewById(R.id.toolbar_nature);
        objectsTab      = (TextView)findViewById(R.id.toolbar_objects);
        placesTab       = (TextView)findViewById(R.id.toolbar_places);
        symbolsTab      = (TextView)findViewById(R.id.toolbar_symbols);
        deleteButton    = (ImageView)findViewById(R.id.toolbar_del);
    }

    private void setListeners() {
        peopleTab.setOnClickListener(this);
        natureTab.setOnClickListener(this);
        objectsTab.setOnClickListener(this);
        placesTab.setOnClickListener(this);
        symbolsTab.setOnClickListener(this);
        // Delete always goes to the listener; a null listener passed to init() fails here and on
        // emoji clicks.
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick();
            }
        });
    }

    private void resetToolbarBackgrounds() {
        peopleTab.setBackgroundResource(R.color.toolbar_bg_normal);
        natureTab.setBackgroundResource(R.color.toolbar_bg_normal);
        objectsTab.setBackgroundResource(R.color.toolbar_bg_normal);
        placesTab.setBackgroundResource(R.color.toolbar_bg_normal);
        symbolsTab.setBackgroundResource(R.color.toolbar_bg_normal);
    }

    @Override
    public void onClick(View view) {
        // Every tab is set back to normal first so only the tapped one stays highlighted; an
        // unknown id leaves all of them normal and loads nothing.
        resetToolbarBackgrounds();

        int id = view.getId();
        if(R.id.toolbar_people == id) {
            peopleTab.setBackgroundResource(R.color.toolbar_bg_select);
            selectCategory(0);
        } else if(R.id.toolbar_nature == id) {
            natureTab.setBackgroundResource(R.color.toolbar_bg_select);
            selectCategory(1);
        } else if(R.id.toolbar_objects == id) {
            objectsTab.setBackgroundResource(R.color.toolbar_bg_select);
            selectCategory(2);
        } else if(R.id.toolbar_places == id) {
            placesTab.setBackgroundResource(R.color.toolbar_bg_select);
            selectCategory(3);
        } else if(R.id.toolbar_symbols == id) {
            symbolsTab.setBackgroundResource(R.color.toolbar_bg_select);
            selectCategory(4);
        }
    }

    private void selectCategory(int category) {
        selectedCategory = category;

        // All four lists are cleared before reloading, so no pages, dots or views from the
        // previous category are kept; a category outside 0 to 4 leaves them empty and yields no
        // pages.
        emojis.clear();
        emojiPages.clear();
        pageViews.clear();
        pointViews.clear();

        switch (category) {
            case 0:
                emojis.addAll(provider.getEmojiMap().get("people"));
                break;
            case 1:
                emojis.addAll(provider.getEmojiMap().get("nature"));
                break;
            case 2:
                emojis.addAll(provider.getEmojiMap().get("objects"));
                break;
            case 3:
                emojis.addAll(provider.getEmojiMap().get("places"));
                break;
            case 4:
                emojis.addAll(provider.getEmojiMap().get("symbols"));
                break;
            default:
                break;
        }

        splitIntoPages();
        populateViews();
    }

    /**
     * Pages hold 35 keys each and the last one holds the rest. For example, 36 keys give
     * pageAmount 1 and pages of 35 and 1. 70 keys give 2, which is decremented to 1 because the
     * remainder is 0, so the result is two full pages and no empty third.
     */
    private void splitIntoPages() {
        int maxEmojis = 35;
        int pageAmount = (emojis.size() / maxEmojis);
        if(emojis.size() % maxEmojis == 0) {
            // An empty category also lands here, making pageAmount -1, so the loop below adds no
            // page.
            pageAmount--;
        }

        for(int i = 0; i <= pageAmount; i++) {
            EmojiPage page = new EmojiPage();
            page.setIndex(i);
            if(i != pageAmount) {
                page.setEmojis(emojis.subList(i * maxEmojis, (i+1) * maxEmojis));
            } else {
                page.setEmojis(emojis.subList(i * maxEmojis, emojis.size()));
            }
            emojiPages.add(page);
        }

    }

    private void populateViews() {
        // Old dots and adapters are dropped here; pageViews was already cleared in selectCategory.
        pointContainer.removeAllViews();
        adapters = new ArrayList<>();

        for (int j = 0; j < emojiPages.size(); j++) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            params.setMargins(10, 0, 0, 0);
            ImageView imageView = new ImageView(context);

            imageView.setLayoutParams(new LayoutParams(DisplayUtils.dpToPx(context, 14.0F), DisplayUtils.dpToPx(context, 14.0F)));
            // The first dot starts highlighted to match setCurrentItem(0) below.
            if (j == 0) {
                imageView.setBackgroundResource(R.drawable.point_select);
            } else {
                imageView.setBackgroundResource(R.drawable.point_normal);
            }
            // Dots and grids are added in the same iteration, so pointViews index j matches page
            // j, which onPageSelected relies on.
            pointViews.add(imageView);
            pointContainer.addView(imageView, params);

            GridView view = (GridView) View.inflate(context, R.layout.emoji_dialog_item, null);
            EmojiAdapter adapter = new EmojiAdapter(context, emojiPages.get(j).getEmojis());

            view.setSelector(R.color.transparent);
            view.setAdapter(adapter);

            adapters.add(adapter);
            pageViews.add(view);

            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItemAtPosition returns EmojiAdapter.getItem, the key string, so the
                    // listener gets the key without the emoji_ prefix.
                    String label = (String) parent.getItemAtPosition(position);
                    listener.onEmojiClick(label);
                }
            });
        }


        // A new PagerAdapter is installed on each category change instead of notifying the old
        // one, so it only ever reads the current pageViews.
        viewPager.setAdapter(new PagerAdapter() {


			@Override
			public int getCount() {
                return pageViews == null ? 0 : pageViews.size();
            }

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

			@Override
			public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }

			// Removal is by position from the current pageViews; any exception, such as one from a
			// position past its end after a category change, is caught and dropped.
			@Override
			public void destroyItem(View container, int position, Object object) {
                try {
                    ((ViewPager) container).removeView(pageViews.get(position));
                } catch (Exception e) {
                }
            }

			// The page view itself serves as the key, which isViewFromObject matches by identity.
			@Override
			public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(pageViews.get(position));
                return pageViews.get(position);
            }
        });

        viewPager.setCurrentItem(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// arg0 is the new page index, used directly as an index into pointViews.
			@Override
			public void onPageSelected(int arg0) {

				for (int i = 0; i < pointViews.size(); i++) {
                    pointViews.get(i).setBackgroundResource(R.drawable.point_normal);
                }
                pointViews.get(arg0).setBackgroundResource(R.drawable.point_select);
            }

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

			@Override
			public void onPageScrollStateChanged(int arg0) {

            }
		});

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if(visibility == VISIBLE) {

            // default selected tab is emoji people
            if(selectedCategory == -1) {
                // Posting defers the selection to a later pass of the main loop instead of running
                // it inside this callback; the posted task scrolls the toolbar, highlights people
                // and loads category 0.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        toolbar.fullScroll(View.FOCUS_UP);
                        resetToolbarBackgrounds();
                        peopleTab.setBackgroundResource(R.color.toolbar_bg_select);
                        selectCategory(0);
                    }
                });
            }
        } else {
            // Hiding clears the selection marker, so the next time the view is shown the people
            // tab is loaded again.
            selectedCategory = -1;
        }

    }

    /**
     * Receives a tapped emoji's key string from the grids and a signal from the delete button.
     */
    public interface OnEmojiListener {
        void onEmojiClick(String key);
        void onDeleteClick();
    }
}
