/*
 * Drives the SDK's screens through the base class's game activity under Robolectric, checking the
 * loading dialog around a login request, survey loading and its web page bridge, the real-name
 * page's close report, avatar picking from a picture or the camera through the crop screen, a bare
 * crop with rotation, and the community, share, clipboard and toast calls. Each test calls init
 * first. It then reads results either from intents the game started, taken off the shadow
 * activity's queue, or from Unity messages through await. The cropAvatar helper chains the picker
 * result, the crop screen and the final customHead message.
 */
package com.star.union;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.elvator.image.imagepicker.R;
import com.elvator.image.imagepicker.cropper.CropImageActivity;
import com.facebook.share.widget.ShareDialog;
import com.star.union.starunion.account.LoadingDialog;
import com.star.union.starunion.unity.AuthRealNameActivity;
import com.star.union.starunion.unity.QuestionActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Loading dialog, survey and real-name pages, avatar picker and crop, community tab, sharing. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest extends SdkTestBase {

    /** Each test has its own data folder, where an installed app keeps one; FileProvider caches its roots once. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The private static field is read with get(null) and cast to a Map. Clearing it makes
        // FileProvider build its roots again from the current test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Fills the whole bitmap with one colour, so a pixel anywhere in any crop still has that
     * colour. The stream is closed here, so callers hand over a fresh stream they do not use
     * again.
     */
    private void writePicture(OutputStream out, int width, int height) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 40, 40));
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Every call writes the same file name in the cache folder, so each picture replaces the one
     * before it.
     */
    private File picture(int width, int height) throws Exception {
        File file = new File(game.getCacheDir(), "picked.png");
        writePicture(new FileOutputStream(file), width, height);
        return file;
    }

    /** Answers the picker's screen with the picture, crops on the crop screen, and returns the avatar Unity got. */
    private Bitmap cropAvatar(Uri picked, int... menuClicks) throws Exception {
        // Takes the picker request off the queue and answers it with RESULT_OK and the picture's
        // Uri. The Uri may be null, as in the camera test, where the photo was written to the
        // output Uri instead.
        ShadowActivity.IntentForResult source = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(source.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The game answers the picker by starting the crop screen for a result. Its intent is used
        // to build a real CropImageActivity.
        ShadowActivity.IntentForResult crop = shadowOf(game).getNextStartedActivityForResult();
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Any extra menu items, such as a rotation, are clicked in the given order before the crop
        // item.
        for (int item : menuClicks) {
            shadowOf(cropScreen).clickMenuItem(item);
        }
        shadowOf(cropScreen).clickMenuItem(R.id.crop_image_menu_crop);
        // Clicking crop must finish the screen, or there is no result intent to forward.
        assertTrue(cropScreen.isFinishing());
        // Hands the crop screen's result code and intent back to the game, the way the system
        // would deliver them.
        shadowOf(game).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        // The avatar reaches Unity as a customHead event whose data field is a Base64 PNG, decoded
        // here into a bitmap.
        byte[] png = Base64.decode(await("customHead").getString("data"), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Test
    public void loadingDialogShowsWhileTheServerAnswers() throws Exception {
        init();
        game.requestEmailLogin("nobody@example.com", "x");
        // The dialog must already be showing right after the call, before any server answer has
        // been processed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());
        // Once the failed login reaches Unity, the same dialog must be gone.
        await("onStarLoginFailed");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void surveyLoadsOpensAndFinishes() throws Exception {
        init();
        server.addSurvey("q-1", "Players' survey", "https://survey.example.com/q-1");
        // Without sdk_questionnaire_id nothing reaches Unity, and the last dialog shown is closed
        // again.
        game.loadQuestionData("{\"role_id\":\"r-1\"}");
        assertNothingSent();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // An id the server does not have, q-9, also sends nothing and leaves no dialog open.
        game.loadQuestionData("{\"sdk_questionnaire_id\":\"q-9\",\"role_id\":\"r-1\"}");
        assertNothingSent();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        game.loadQuestionData("{\"sdk_questionnaire_id\":\"q-1\",\"role_id\":\"r-1\"}");
        // The event's data is itself a JSON string whose uuid is the loaded survey's id.
        assertEquals("q-1", new JSONObject(await("loadQuestionDataForResult").getString("data")).getString("uuid"));
        // Takes no arguments, so it opens the survey loaded last, q-1.
        game.requestOpenWebView();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), page.getComponent().getClassName());

        QuestionActivity survey = Robolectric.buildActivity(QuestionActivity.class, page).setup().get();
        // The WebView is the first child of the activity's content view.
        WebView webView = (WebView) ((ViewGroup) survey.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://survey.example.com/q-1", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Players' survey", survey.getTitle());
        // The page script's bridge is fetched under QuestionActivity.BRIDGE and called directly
        // here, as the page would call it.
        QuestionActivity.Bridge bridge = (QuestionActivity.Bridge) shadowOf(webView).getJavascriptInterface(QuestionActivity.BRIDGE);
        JSONObject questionJson = new JSONObject(bridge.getQuestionJson());
        // The question JSON joins the role_id given to loadQuestionData with the title the server
        // gave the survey.
        assertEquals("r-1", questionJson.getString("role_id"));
        assertEquals("Players' survey", questionJson.getString("title"));
        // done reports finishExamine with the survey id and finishes the page.
        bridge.done();
        assertEquals("q-1", await("finishExamine").getString("data"));
        assertTrue(survey.isFinishing());
    }

    @Test
    public void realNamePageOpensOnTheUrlAndReportsOnlyItsRealClose() throws Exception {
        init();
        game.startAuthRealName("https://id.example.com/verify");
        Intent page = shadowOf(game).getNextStartedActivity();
        ActivityController<AuthRealNameActivity> controller = Robolectric.buildActivity(AuthRealNameActivity.class, page).setup();
        WebView webView = (WebView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://id.example.com/verify", shadowOf(webView).getLastLoadedUrl());
        // Recreating the activity, as on a configuration change, destroys the old instance but
        // must not report a close.
        controller.recreate();
        assertNothingSent();
        // Only a real finish followed by destroy sends closeAuthRealName.
        controller.get().finish();
        controller.pause().stop().destroy();
        await("closeAuthRealName");
    }

    @Test
    public void chosenPictureBecomesA150SquareAvatar() throws Exception {
        init();
        game.selectImage("2");
        // A 300x200 picture comes back as a 150x150 square, and the centre pixel keeps the
        // picture's colour.
        Bitmap avatar = cropAvatar(Uri.fromFile(picture(300, 200)));
        assertEquals(150, avatar.getWidth());
        assertEquals(150, avatar.getHeight());
        assertEquals(Color.rgb(200, 40, 40), avatar.getPixel(75, 75));

        // The custom call gives its own size, so the same picture becomes 80x60.
        game.selectCustomImage("2", 80, 60);
        Bitmap custom = cropAvatar(Uri.fromFile(picture(300, 200)));
        assertEquals(80, custom.getWidth());
        assertEquals(60, custom.getHeight());

        // An empty type and type 3 start no activity, so nothing waits on the queue.
        game.selectImage("");
        game.selectImage("3");
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void cameraAsksForItsPermissionThenCrops() throws Exception {
        init();
        game.selectImage("1");
        // Robolectric records the permission request both here and as a started activity with the
        // REQUEST_PERMISSIONS action. Taking that activity off the queue leaves the camera intent
        // as the next one.
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(game).getNextStartedActivityForResult().intent.getAction());

        // The grant is set on the shadow application, and the result is then delivered to the game
        // by hand.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Peek, not take, so that cropAvatar still finds the camera intent as the picker request
        // it answers.
        ShadowActivity.IntentForResult camera = shadowOf(game).peekNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 120x240 photo to the Uri the game passed in EXTRA_OUTPUT, as a camera app
        // would.
        writePicture(game.getContentResolver().openOutputStream(photo), 120, 240);
        Bitmap avatar = cropAvatar(null);
        assertEquals(150, avatar.getWidth());
        assertEquals(150, avatar.getHeight());
    }

    @Test
    public void cropRotatesAndKeepsTheWholePictureWithoutARatio() throws Exception {
        init();
        // Starts the crop screen straight from the library with no fixed aspect ratio.
        com.elvator.image.imagepicker.cropper.CropImage.activity(Uri.fromFile(picture(300, 200))).start(game);
        Intent crop = shadowOf(game).getNextStartedActivityForResult().intent;
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // Rotating turns the 300x200 picture into 200x300. With no ratio set, the crop keeps the
        // whole picture, so the result is exactly 200x300.
        shadowOf(cropScreen).clickMenuItem(R.id.crop_image_menu_rotate_right);
        shadowOf(cropScreen).clickMenuItem(R.id.crop_image_menu_crop);
        // The crop result is a Uri under crop_result, read back through the content resolver.
        Uri result = shadowOf(cropScreen).getResultIntent().getParcelableExtra("crop_result");
        Bitmap cropped = BitmapFactory.decodeStream(game.getContentResolver().openInputStream(result));
        assertEquals(200, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
    }

    @Test
    public void communityShareCopyAndToast() throws Exception {
        init();
        // With a URL, the community call starts an ACTION_VIEW intent on that URL.
        game.showCommunity(0, 0, 0, 0, "https://community.example.com/");
        Intent tab = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://community.example.com/", tab.getDataString());

        game.share(0, "Invite", "Come play");
        // The started intent is a chooser, and the actual send intent sits in its EXTRA_INTENT.
        Intent text = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Come play", text.getStringExtra(Intent.EXTRA_TEXT));

        game.sharePic(picture(10, 10).getPath());
        Intent pic = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = pic.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is shared through FileProvider under the package name plus .fileprovider,
        // which is why its roots are cleared before each test.
        assertEquals(game.getPackageName() + ".fileprovider", stream.getAuthority());

        // The link type starts the Facebook share dialog action, with the link as the intent's
        // data.
        game.requestCallSDKShare("link", "", "", "", "https://game.example.com/invite", "", "", "");
        Intent facebook = shadowOf(game).getNextStartedActivity();
        assertEquals(ShareDialog.ACTION_SHARE, facebook.getAction());
        assertEquals("https://game.example.com/invite", facebook.getDataString());

        assertTrue(game.copy("code-42"));
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        game.showMsg("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
