/*
 * Robolectric tests of the About Us and Feedback screens against the stub server that AppTest
 * starts. The About test waits until the server's HTML reaches the text view, then checks that the
 * tags were rendered away. The feedback test calls the submit handler directly and checks the
 * validation dialog for each empty field in turn. It then covers the success path through the
 * stub's saved file, and finally a server of its own that fails every request.
 */
package dorlalin.ahmed.travelbd;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutAndFeedbackTest extends AppTest {
    @Test
    public void AboutUsShowsTheServersHtmlText() {
        AboutUsActivity about = Start(AboutUsActivity.class, new Intent());
        final TextView text = (TextView) about.findViewById(R.id.tvAboutUs_AboutUsActivity);
        // The text is loaded in the background, so the test polls until the view is filled instead
        // of asserting at once.
        Wait.Until(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString().contains("Travel BD is a guide to the tourist spots of Bangladesh"));
        // No literal tag in the text shows that the HTML was rendered to styled text rather than
        // shown raw.
        assertFalse(text.getText().toString().contains("<p>"));
    }

    /**
     * This reads the newest AlertDialog, which both the validation messages and the send result
     * use.
     */
    static String LastDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void FeedbackAsksForEachRequiredFieldInOrderThenPostsIt() throws Exception {
        FeedbackActivity feedback = Start(FeedbackActivity.class, new Intent());
        EditText name = (EditText) feedback.findViewById(R.id.etName_FeedbackActivity);
        EditText email = (EditText) feedback.findViewById(R.id.etEmail_FeedbackActivity);
        EditText phone = (EditText) feedback.findViewById(R.id.etPhone_FeedbackActivity);
        EditText message = (EditText) feedback.findViewById(R.id.etMessage_FeedbackActivity);

        // Whitespace only counts as empty, so the name check works on trimmed text.
        name.setText("   ");
        feedback.btnSubmit_FeedbackActivity_Click(null);
        assertEquals("Please enter name.", LastDialogMessage());
        name.setText("Rahim");
        feedback.btnSubmit_FeedbackActivity_Click(null);
        assertEquals("Please enter email.", LastDialogMessage());
        email.setText("rahim@example.com");
        feedback.btnSubmit_FeedbackActivity_Click(null);
        assertEquals("Please enter your message.", LastDialogMessage());

        // The phone field stays empty because it is never asked for: after email, the next
        // required field is the message.
        message.setText("Please add more places in Bandarban & Sylhet");
        feedback.btnSubmit_FeedbackActivity_Click(null);
        // Sending happens in the background, so the test waits for the thanks dialog. On success
        // every field is then cleared.
        Wait.Until(() -> LastDialogMessage().equals("Thanks for your feedback."));
        assertEquals("", name.getText().toString());
        assertEquals("", message.getText().toString());
        assertEquals("", phone.getText().toString());

        // The stub appends each feedback to FEEDBACK_FILE as JSON. The empty Mobile shows that the
        // optional field is sent, and the & in the message shows that it arrived whole.
        final String saved = "{\"Name\":\"Rahim\",\"Email\":\"rahim@example.com\",\"Mobile\":\"\",\"Message\":\"Please add more places in Bandarban & Sylhet\"}";
        // The file is written by another process, so the test polls. An I/O error fails the test
        // instead of retrying.
        Wait.Until(() -> {
            try {
                return FEEDBACK_FILE.exists() && new String(Files.readAllBytes(FEEDBACK_FILE.toPath()), StandardCharsets.UTF_8).contains(saved);
            } catch (Exception ex) {
                throw new AssertionError(ex);
            }
        });

        // Serve points Network.URL_DOMAIN at a local server that answers every request with status
        // 500 and no body.
        HttpServer server = Serve(exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        try {
            name.setText("Rahim");
            email.setText("rahim@example.com");
            message.setText("And in Rangamati");
            feedback.btnSubmit_FeedbackActivity_Click(null);
            Wait.Until(() -> LastDialogMessage().equals("Your feedback could not be sent. Please try again."));
            // On failure the fields are kept so the user can send again.
            assertEquals("the fields are kept", "And in Rangamati", message.getText().toString());
        } finally {
            // Stopping in finally frees the port even when an assertion fails. The next test's
            // setup points URL_DOMAIN back at the shared stub.
            server.stop(0);
        }
    }
}
