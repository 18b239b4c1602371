/*
 * Shows one feed entry as HTML in a WebView. onCreate finds the feed and entry from the "url" and
 * "entry_url" extras, may hand off to a YouTube link or the map viewer instead, then builds a
 * header with title, author, date and media buttons and passes it with the entry content to
 * handleWebViewEvents, which adds CSS and module snippets, installs a UrlRouter for the button
 * links and loads the page. An optional audio bar is run by AudioController and listener classes
 * that use this class's package-visible fields, and handleMessage applies audio progress to its
 * seek bar.
 */
package com.cyvotia.app370717.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.config.ModuleConfig;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.feed.FeedUtils;
import com.cyvotia.app370717.feed.components.Entity;
import com.cyvotia.app370717.feed.components.Feed;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.media.audio.AudioController;
import com.cyvotia.app370717.util.DateFormats;
import com.cyvotia.app370717.util.ErrorDialogs;
import com.cyvotia.app370717.util.StreamUtils;
import com.cyvotia.app370717.util.StringUtils;
import com.cyvotia.app370717.web.IntentLauncher;
import com.cyvotia.app370717.web.UrlRouter;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {
    private WebView webView;

    // Feed entry URL
    private String entryUrl;
    private final FeedUtils feedUtils = new FeedUtils();
    /**
     * Null until onCreate finds the entry; the menu code treats null as having no link.
     */
    Entity entry;

    // Feed URL
    private String url;

    // Link launcher (for map, video)
    private IntentLauncher linkHelper;

    AudioController audioPlayer;
    /**
     * Guards showAudioBar and hideAudioBar so each animation and progress change runs only on a
     * real change of state.
     */
    boolean audioBarShown = false;
    boolean audioSeeking = false;
    /**
     * Null until setupAudioPlayer runs, so handleMessage drops progress messages that arrive
     * before then.
     */
    SeekBar audioSeekBar = null;
    /**
     * Set only when ads are enabled; onDestroy detaches and releases it.
     */
    View adView;

    /**
     * Slides the audio bar into view and starts the progress updates.
     */
    final void showAudioBar() {
        View view = findViewById(R.id.audio_player);
        // A second call while the bar is shown does nothing, so the slide and progress updates are
        // not restarted.
        if (!audioBarShown) {
            // Bringing the bar to the front keeps it drawn above the web view during and after the
            // slide.
            view.getParent().bringChildToFront(view);
            view.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
            // Fill-after keeps the bar at the animation's end position instead of jumping back
            // when it ends.
            animation.setFillAfter(true);
            view.startAnimation(animation);

            audioBarShown = true;

            // Needs audioPlayer from setupAudioPlayer, which runs only for entries with playable
            // audio.
            audioPlayer.startProgress();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.feed_web_view);
            Feed feedData;

            // The app manager is initialized with this activity before any of its modules are used
            // below.
            AppManager.getInstance().initialize(this);
            EventModule.getEventLogger().info("Showing " + getClass().getSimpleName());

            webView = (WebView) findViewById(R.id.feed_entry_webview);
            linkHelper = new IntentLauncher();

            // Enable javascript
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setGeolocationEnabled(true);

            // A missing extras bundle throws here, and the catch at the end sends the user back to
            // the main screen.
            url = getIntent().getExtras().getString("url");
            entryUrl = getIntent().getExtras().getString("entry_url");

            EventModule.getEventLogger().debug("Loading entry for URL " + entryUrl);

            // If no feed matches, feedData is null and findEntity's call to getUrl throws, which
            // also ends in the catch.
            feedData = AppManager.getInstance().getFeedModule().getFeedStore().findFeedByUrl(url);

            // Bail if the feed URL is null
            if (url != null) {
                // Load entry
                entry = AppManager.getInstance().getFeedModule().getFeedStore().
                        findEntity(feedData.getUrl(), entryUrl);
            }
            else {
                returnToMain();
                // Returning stops any further setup on an activity that is already finishing.
                return;
            }

            // Check that entry is not null
            if (entry != null) {
                if (!showExternalMedia(entry)) {
                    // When a video or map was opened instead, no page is built; onActivityResult
                    // finishes this screen once that activity returns.
                    return;
                }

                // Set up the audio bar when there is playable audio
                boolean shouldPlayAudio = !StringUtils.isNullString(entry.getPlayableAudioUrl());
                if (shouldPlayAudio) {
                    // The entry URL serves as the media id; a setup failure is reported inside
                    // setupAudioPlayer and the page is still shown.
                    setupAudioPlayer(this.entryUrl);
                }

                // Build the content string
                StringBuilder buf = new StringBuilder();
                // One header colour from the config is applied to the title, author and date
                // paragraphs, with sizes of 16, 12 and 10 points.
                buf.append("<style>");

                buf.append("#cyvotia-header-title {font-size:16pt;color:")
                        .append(AppManager.getInstance().getConfigModule().getConfig()
                                .getHeaderStyle().getColorString())
                        .append("}");

                buf.append("#cyvotia-header-author {font-size:12pt;color:")
                        .append(AppManager.getInstance().getConfigModule().getConfig()
                                .getHeaderStyle().getColorString())
                        .append("}");

                buf.append("#cyvotia-header-date {font-size:10pt;color:")
                        .append(AppManager.getInstance().getConfigModule().getConfig()
                                .getHeaderStyle().getColorString())
                        .append("}");
                buf.append("</style>");

                // Title p
                if (!StringUtils.isNullString(entry.getTitle()))
                    buf.append("<p id='cyvotia-header-title'>").append(TextUtils.htmlEncode(entry.getTitle())).append("</p>");
                // Author p
                if (!StringUtils.isNullString(entry.getAuthorName()))
                    buf.append("<p id='cyvotia-header-author'>").append(TextUtils.htmlEncode(entry.getAuthorName())).append("</p>");
                // Date p
                if (entry.getPubdate() != null)
                    buf.append("<p id='cyvotia-header-date'>").append(DateFormats.dateTimeFormat.format(entry.getPubdate())).append("</p>");

                String playText = getString(R.string.button_audio);
                if (!StringUtils.isNullString(entry.getPlayableAudioUrl())) {
                    // Only the scheme differs between the three button links; PlayVideoListener
                    // and MapLinkListener, given to the router, ignore the URL they receive.
                    buf.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>").append(playText).append("</span></a>");
                }
                String playVideoText = getString(R.string.button_video);

                if (!StringUtils.isNullString(entry.getPlayableVideoUrl())) {
                    buf.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>").append(playVideoText).append("</span></a>");
                }

                String showMapText = getString(R.string.button_map);

                // The map button depends only on a latitude being present.
                if (!StringUtils.isNullString(entry.getGeoPointLat())) {
                    buf.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>").append(showMapText).append("</span></a>");
                }

                // Newlines are turned into spaces before parsing, and this text is used unchanged
                // when Linkify finds no link.
                String content = entry.getContent().replaceAll("\n", " ");
                Spanned result = Html.fromHtml(content);
                SpannableString resultSpan = new SpannableString(result);

                // Linkify returns true only when it added a link; only then is the content rebuilt
                // from spans with Html.toHtml.
                if (Linkify.addLinks(resultSpan, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)) {
                    // Linkify drops the content's own links; each is set again in place of any it found there
                    for (URLSpan link : result.getSpans(0, result.length(), URLSpan.class)) {
                        int start = result.getSpanStart(link), end = result.getSpanEnd(link);
                        for (URLSpan found : resultSpan.getSpans(start, end, URLSpan.class)) {
                            resultSpan.removeSpan(found);
                        }
                        // Exclusive-exclusive bounds keep text typed at either edge outside the
                        // restored link.
                        resultSpan.setSpan(link, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    content = Html.toHtml(resultSpan);

                }

                // The entry content follows the header and media buttons.
                buf.append(content);

                // Set up link handling and display the HTML
                handleWebViewEvents(buf.toString(), feedData);
            } // Null entry check
            else {
                // An entry that cannot be found sends the user back to the main screen.
                returnToMain();
            }
        }
        catch (Exception e) {
            ErrorReporter.report(e);
            // Any failure during setup is reported and sends the user back to the main screen
            // rather than leaving a half-built page.
            returnToMain();
        }
    }

    @Override
    public void onBackPressed() {
        Bundle extras = getIntent().getExtras();
        // With no "section" extra, or a blank one, back goes to the main screen; otherwise the
        // normal back handling runs.
        if (StringUtils.isBlank(extras.getString("section"))) {
            // Back to the front page
            returnToMain();

            return;
        }

        // Normal activity back
        super.onBackPressed();
    }

    /**
     * Opens the main screen with transitions suppressed by both the intent flag and
     * overridePendingTransition, then finishes this activity so it leaves the back stack.
     */
    private final void returnToMain() {
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        startActivity(i);
        finish();
    }

    /**
     * If the given feed entry has any external media, open those up instead
     * of showing the web content. These main external links cause this:
     * - video (youtube open in YouTube app/browser)
     * - maps
     *
     * @param entry The feed entry
     * @return False if there is a video or map. True otherwise
     */
    private boolean showExternalMedia(Entity entry) {
        // Stays true while the normal entry page should be shown.
        boolean showBase = true;
        Intent i;
        String link;

        // Look for youtube link
        link = entry.getLink();

        if (!StringUtils.isNullString(link) &&
                link.toLowerCase().contains("http://www.youtube.com/watch")) {
            i = IntentLauncher.resolveIntent(this, link);
            if (i != null) {
                startActivityForResult(i, 9000);
            }
            // Cleared even when resolveIntent returns null and nothing is started.
            showBase = false;
        }

        // Look for geo point values
        if (showBase && !StringUtils.isNullString(entry.getGeoPointLat())) {
            // Open map viewer
            if (StringUtils.isNullString(entry.getContent())) {
                i = new Intent(this, MapViewActivity.class);
                i.putExtra("lat", entry.getGeoPointLat());
                i.putExtra("long", entry.getGeoPointLong());
                i.putExtra("caption", entry.getTitle());
                // Request code 9000 is shared with the YouTube launch so onActivityResult finishes
                // this screen for both.
                startActivityForResult(i, 9000);
                showBase = false;
            }
        }

        return showBase;
    }

    /**
     * Assembles the page in this order: main.css from assets, the module's CSS snippet, its JS
     * snippet, then the entry HTML, and loads it into the web view.
     */
    private void handleWebViewEvents(String html, Feed feed) {
        // Get HTML
        StringBuilder fullHtml = new StringBuilder();
        InputStream assetStream = null;
        try {
            // If the asset cannot be read, the CSS and the router are both skipped; the error is
            // reported and the page still loads without them.
            assetStream = getAssets().open("main.css");
            String css = StreamUtils.readString(assetStream);

            fullHtml.append("<style>").append(css).append("</style>");

            // The router gets one listener each for audio, video, map and other URL links.
            UrlRouter router = new UrlRouter(
                    new AudioUrlListener(this),
                    new PlayVideoListener(this, this, entry),
                    new MapLinkListener(this, this, entry),
                    new UrlLinkListener(this));

            webView.setWebViewClient(router);
        }
        catch (IOException e) {
            ErrorReporter.report(e);
        }
        finally {
            // The stream is closed on every path, and a failure to close is only reported.
            try {
                if (assetStream != null) {
                    assetStream.close();
                }
            }
            catch (IOException e) {
                ErrorReporter.report(e);
            }
        }

        // Insert custom CSS or JS
        ModuleConfig config = (ModuleConfig) AppManager.getInstance().getConfigModule().getConfig()
                .getModules().get(this.url);

        // Module config is keyed by the feed URL; when none exists, no snippets are added, and the
        // snippets are appended as given.
        if (config != null) {
            if (!StringUtils.isBlank(config.getCssSnippet())) {
                fullHtml.append(config.getCssSnippet());
            }

            if (!StringUtils.isBlank(config.getJsSnippet())) {
                fullHtml.append(config.getJsSnippet());
            }
        }

        // Append the entry HTML
        fullHtml.append(html);

        LinearLayout wrap = (LinearLayout) findViewById(R.id.web_ad_marker);
        // When ads are off, no ad view is created and adView stays null.
        if (AppManager.getInstance().getAdModule().isAdsEnabled()) {
            // Create the ad view and load an ad into it
            adView = AppManager.getInstance().getAdModule().createAdView(this);
            // ViewAddListener receives the ad marker layout that the loaded ad goes into.
            ViewAddListener callback = new ViewAddListener(this, wrap);
            AppManager.getInstance().getAdModule().showAd(adView, callback);
        }

        // The feed's base URL lets relative links and images in the entry resolve against the
        // feed's site.
        webView.loadDataWithBaseURL(feed.getBaseUrl(), fullHtml.toString(), "text/html", "utf-8", null);
    }

    /**
     * Reverses showAudioBar with a slide-up, leaving the end of the animation to
     * HideAudioBarListener.
     */
    final void hideAudioBar() {
        if (audioBarShown) {
            final View view = findViewById(R.id.audio_player);

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            animation.setAnimationListener(new HideAudioBarListener(this, view));
            animation.setFillAfter(true);
            view.startAnimation(animation);

            // The flag is cleared right away, before the slide ends, so showAudioBar can run again
            // during the animation.
            audioBarShown = false;

            // Only reached after showAudioBar set the flag, so audioPlayer has been created.
            audioPlayer.stopProgress();
        }

    }

    /**
     * Builds the audio player and wires the bar's buttons and seek bar to it; returns false after
     * reporting any failure, a result onCreate does not check.
     */
    private final boolean setupAudioPlayer(final String mediaId) {
        boolean result;

        try {
            audioPlayer = new AudioController();
            final View container = findViewById(R.id.audio_player);
            final ImageView playButton = (ImageView) container.findViewById(R.id.audiobar_play);
            final ImageView pauseButton = (ImageView) container.findViewById(R.id.audiobar_pause);
            final ImageView close = (ImageView) container.findViewById(R.id.audiobar_close);
            final ProgressBar spinner = (ProgressBar) container.findViewById(R.id.audiobar_spinner);
            audioSeekBar = (SeekBar) container.findViewById(R.id.audiobar_progress);

            // The bar starts in a loading state: spinner shown, play and pause buttons both
            // hidden.
            spinner.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);

            // The player gets the feed URL, entry title, media id and audio URL, plus a listener
            // holding the spinner and buttons so it can change their state.
            audioPlayer.initialize(this, url, entry.getTitle(), mediaId, entry.getPlayableAudioUrl(),
                    new AudioProgressListener(this, spinner, playButton, pauseButton));

            audioSeekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));
            playButton.setOnClickListener(new AudioPlayClickListener(this));
            pauseButton.setOnClickListener(new AudioPauseClickListener(this));
            close.setOnClickListener(new AudioCloseClickListener(this));

            result = true;
        }
        catch (Exception e) {
            ErrorReporter.report(e);
            result = false;
        }

        return result;
    }

    /**
     * Creates the options menu for the entry.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The superclass menu is built first, then the entry menu is added to it.
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.entry_context_menu, menu);

        if (entry == null || StringUtils.isNullString(entry.getLink())) {
            // Items 0 and 1 are disabled when there is no entry or no link, so these indexes
            // depend on the order in entry_context_menu.
            menu.getItem(0).setEnabled(false);
            menu.getItem(1).setEnabled(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        boolean opened = false;

        switch (item.getItemId()) {
            case R.id.mnu_share:
                // The app's display name fills the share text along with the entry's title and
                // URL.
                String appName = AppManager.getInstance().getConfigModule().getConfig().getDisplayName();

                i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
                i.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content,
                        entry.getTitle(),
                        entry.getUrl(),
                        appName));
                i.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
                // The chooser lets the user pick the app for the plain-text share.
                startActivity(Intent.createChooser(i, "Share"));
                opened = true;

                break;
            case R.id.mnu_link:
                // A false result from launch shows an error dialog naming the URL.
                opened = IntentLauncher.launch(this, entry.getUrl());

                if (!opened) {
                    ErrorDialogs.showError(this, getString(R.string.url_link_error_message)
                            + ": " + entry.getUrl());
                }

                break;
        }

        // Returns false for other items and for a link that could not be opened.
        return opened;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All these will return to main activity now
        if (requestCode == 9000) {
            // Any result, including a cancel, finishes this screen when the YouTube or map
            // activity returns.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The bar is hidden while audioPlayer still exists, since hiding stops its progress
        // updates.
        hideAudioBar();

        if (audioPlayer != null) {
            // The player is shut down and dropped so nothing holds it after this screen is gone.
            audioPlayer.shutdown();
            audioPlayer = null;
        }

        // The web view is removed from its parent before destroy, as WebView requires for a clean
        // teardown.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        if (adView != null) {
            // A web ad is attached only once it has loaded; the debug ad is an ImageView.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Only a WebView ad has web resources to destroy.
            if (adView instanceof WebView) {
                ((WebView) adView).destroy();
            }
            adView = null;
        }

        // The superclass runs last, after this class's views and player are released.
        super.onDestroy();
    }

    @Override
    protected final void handleMessage(Message msg) {
        // Code 10001 carries playback progress and 10002 buffer progress, each as seek bar units
        // in the "progress" value.
        switch (msg.what) {
            case 10001: // playback progress
                if (audioSeekBar != null) {
                    int progress = msg.getData().getInt("progress");
                    audioSeekBar.setProgress(progress);
                }

                break;
            case 10002: // buffer progress
                EventModule.getEventLogger().debug("Buffer update " + msg.getData().getInt("progress"));
                if (audioSeekBar != null) {
                    int progress = msg.getData().getInt("progress");
                    audioSeekBar.setSecondaryProgress(progress);
                }

                break;
        }
    }

}
