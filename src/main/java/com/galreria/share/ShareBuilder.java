/*
 * The setters store fields that build reads into an ACTION_SEND Intent. The MIME type defaults to
 * text/plain, and a later setter call replaces the earlier value.
 */
package com.galreria.share;

import android.content.Intent;
import android.net.Uri;

import com.galreria.util.StringUtils;

import java.io.File;

/**
 * Builds the send Intent: subject, the text followed by the link, and the image when a path is
 * given.
 */
public class ShareBuilder {
    private String subject;
    private String link;
    private String content;
    private String mimeType = "text/plain";
    private String imagePath;

    public static ShareBuilder create() {
        return new ShareBuilder();
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Intent build() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // With content "Hi" and link L, the text is "Hi L". With empty content it is just the
        // link, which is null if setLink was never called.
        String text = StringUtils.isEmpty(content) ? link : content + " " + link;
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Only a non-empty path adds the stream extra as a file Uri. The type is not changed here,
        // so it stays whatever setMimeType last set.
        if (StringUtils.isNotEmpty(imagePath)) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        }
        return intent;
    }
}
