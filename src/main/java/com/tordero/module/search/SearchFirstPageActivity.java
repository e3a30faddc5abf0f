/*
 * Runs the search entry screen: a text field with live suggestions, a tappable list of past
 * searches, and a search button that saves the word and opens the results screen chosen through
 * IntentRouter. The isChoose extra, read in onCreate, picks between two exits. In choose mode the
 * results screen is started for a result, and whatever it returns is passed back to the caller;
 * otherwise the results screen replaces this one. History is one string of words, each followed by
 * an underscore, written by saveHistory and read back by loadHistory, and a Status event with code
 * 6 also closes the screen.
 */
package com.tordero.module.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.model.Status;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.module.search.adapter.SearchSuggestionAdapter;
import com.tordero.module.search.entities.SearchSuggestion;
import com.tordero.module.search.request.SearchSuggestionRequest;
import com.tordero.util.ArrayUtils;
import com.tordero.util.HistoryFile;
import com.tordero.view.REViewGroup;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchFirstPageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the results screen in choose mode; onActivityResult only forwards results
     * tagged with it.
     */
    private final int initialPage = 1;
    private EditText searchEditText;
    private Button searchButton;
    private REViewGroup wordWrapView;
    /**
     * Words from the last history read, oldest first; saveHistory checks the new word against it,
     * and clearing history sets it to null.
     */
    private String[] historyWords;
    private ImageView clearIcon;
    private RelativeLayout backContainer;
    private ListView suggestionList;
    private SearchSuggestionAdapter suggestAdapter;

    /**
     * Set from the isChoose extra: true when started by ChooseSearchActivity, false when the extra
     * is absent, as from SearchActivity.
     */
    private boolean isChooseMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any views exist and unregistered in onDestroy, so the Status listener
        // is live for the whole lifetime of the activity.
        EventBus.getDefault().register(this);// receive EventBus
        setContentView(R.layout.search_frist_page);
        initAll();
    }

    private void initAll() {
        // Views are found first because readIntentExtras calls loadHistory, which fills
        // wordWrapView.
        initViews();
        readIntentExtras();
    }

    private void readIntentExtras() {
        isChooseMode = getIntent().getBooleanExtra("isChoose",false);
        loadHistory();
    }

    private void initViews() {
        searchEditText = (EditText) findViewById(R.id.et_search);
        wordWrapView = (REViewGroup) findViewById(R.id.view_wordwrap);
        searchButton = (Button) findViewById(R.id.btn_search);
        clearIcon = (ImageView) findViewById(R.id.img_clear);
        searchEditText.requestFocus();
        backContainer = (RelativeLayout) findViewById(R.id.back_container);
        suggestionList = (ListView) findViewById(R.id.sh_search_suggestion_listView);

        // Starts with no suggestions; the text watcher fills it from each server response.
        suggestAdapter = new SearchSuggestionAdapter(appContext,null);
        suggestionList.setAdapter(suggestAdapter);
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is hidden before searching. Suggestion taps do not go through
                // saveHistory, so the chosen word is not added to history.
                suggestionList.setVisibility(View.GONE);
                startSearch(suggestAdapter.getSuggestion(position).word);
            }
        });

        backContainer.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        // Disabled until the field has text; the text watcher toggles it together with the clear
        // icon and the button background.
        searchButton.setEnabled(false);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = searchEditText.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    clearIcon.setVisibility(View.INVISIBLE);
                    searchButton.setBackgroundResource(R.drawable.search_button_n);
                    searchButton.setEnabled(false);
                    suggestionList.setVisibility(View.GONE);

                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                    searchButton.setBackgroundResource(R.drawable.search_button);
                    searchButton.setEnabled(true);
                }

                // A request is sent on every edit, including when the field has just been emptied.
                // A successful non-null reply replaces the adapter's suggestions, and the list is
                // made visible only when that reply has at least one entry; this callback never
                // hides it.
                new SearchSuggestionRequest(key,
                        new ResponseCallback<ApiResponse<List<SearchSuggestion>>>() {
                            @Override
                            public void onResponse(ApiResponse<List<SearchSuggestion>> response) {
                                if (response.isSuccess && response.data != null) {
                                    suggestAdapter.setSuggestions(response.data);
                                    if (response.data.size() > 0) {
                                        suggestionList.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        })
                        .send();
            }
        });

    }

    private void loadHistory() {
        try {
            String his = HistoryFile.readHistory();
            // Words are stored oldest first with a trailing underscore, e.g. a_b_c_. String.split
            // drops the trailing empty piece, giving [a, b, c], and the list is then reversed so
            // the newest word, c, is shown first.
            historyWords = his.split("_");
            if (historyWords != null) {
                if (historyWords.length > 0) {
                    // Removes any existing children so the labels rebuilt below are the only ones
                    // in the group.
                    wordWrapView.removeAllViews();
                    final List<String> histories = ArrayUtils.toList(historyWords);
                    Collections.reverse(histories);
                    LayoutInflater inflater = LayoutInflater.from(this);
                    for (int i = 0; i < histories.size(); i++) {
                        final TextView label = (TextView) inflater.inflate(R.layout.label_layout, wordWrapView, false);
                        label.setTextColor(0xFF5BC4ED);
                        label.setTextSize(12);
                        label.setBackgroundResource(R.drawable.label_bg);
                        label.setGravity(Gravity.CENTER);
                        label.setText(histories.get(i));

                        wordWrapView.addView(label);

                        label.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String key = label.getText().toString();
                                startSearch(key);
                            }
                        });
                    }
                    // One more label after all the words acts as the clear-history button.
                    final TextView tv = (TextView) inflater.inflate(R.layout.label_layout, wordWrapView, false);
                    tv.setTextSize(12);
                    tv.setTextColor(0xFFFC3B82);
                    tv.setBackgroundResource(R.drawable.label_bg);
                    tv.setGravity(Gravity.CENTER);
                    tv.setText("清除历史记录");
                    wordWrapView.addView(tv);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nulling historyWords makes the next saveHistory skip the old words
                            // and write only the new one. The whole group, this label included, is
                            // hidden rather than emptied.
                            historyWords = null;
                            HistoryFile.clearHistory();
                            wordWrapView.setVisibility(View.GONE);
                        }
                    });

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void startSearch(String key) {
        // The results screen is looked up by type through IntentRouter; the query travels in the
        // any_word extra.
        Intent intent = IntentRouter.createActivityIntent(SHActivityType.SEARCH);
        intent.putExtra("any_word", key);
        // In choose mode this screen stays open to relay the result in onActivityResult; otherwise
        // it finishes, so going back from the results skips the entry screen.
        if(isChooseMode) {
            intent.putExtra("isChoose",true);
            startActivityForResult(intent,initialPage);
        } else {
            intent.putExtra("isChoose",false);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_container:
                finish();
                break;
            case R.id.img_clear:
                searchEditText.setText("");
                break;
            case R.id.btn_search:
                // The button is enabled only while the field has text, and this check also
                // requires text, so saveHistory only runs with a non-empty word.
                if (!searchEditText.getText().toString().equals("") || searchEditText.getText().toString() == null) {
                    saveHistory();
                    startSearch(searchEditText.getText().toString());
                }
            default:
                break;
        }
    }

    private void saveHistory() {
        // Rebuilds the whole history string: each stored non-empty word is copied in order with an
        // underscore after it, and the new word is appended only if it is not already there.
        // Example: stored [a, b] with key c gives a_b_c_; key a gives a_b_, so a repeated word
        // keeps its old position.
        String history = "";
        boolean finded = true;
        String key = searchEditText.getText().toString();
        try {
            if (historyWords != null && historyWords.length > 0) {
                for (String i : historyWords) {
                    if (key.equals(i)) finded = false;

                    if (!TextUtils.isEmpty(i)) history = history + i + "_";
                }
            }
            if (finded) {
                history = history + searchEditText.getText().toString() + "_";
            }
            // An IOException here is only printed, and the search still starts afterwards in
            // onClick.
            HistoryFile.writeHistory(history);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
@           Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        // Events are filtered by simple class name before the cast; code 6 closes the screen and
        // all other codes are ignored.
        if (event.getClass().getSimpleName().equals(Status.class.getSimpleName())) {
            Status status = (Status) event;
            switch (status.getCode()) {
                case 6:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code for this request, a cancel included, is passed straight back and the
        // screen closes. Backing out of the results screen in choose mode therefore also returns
        // through here to ChooseSearchActivity, which stays open unless the code is RESULT_OK or
        // 101.
        if (requestCode == initialPage) {
            setResult(resultCode, data);
            finish();
        }

    }
}
