package com.aldato.helper;

import android.content.Context;
import android.net.Uri;

import com.aldato.v2.client.ApiV2RestTemplate;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Gives the Picasso that loads the box's camera pictures: relative urls ("v2/cameras/...") are
 * resolved against the box address, and every download carries the session of the sign-in.
 */
public class ProvidePicasso {

    private static Picasso picasso;
    private static ApiV2RestTemplate picassoRestTemplate;

    /**
     * One Picasso per REST template: it reads the address and the session on every download, so
     * a new sign-in needs no new instance.
     */
    public static synchronized Picasso getPicasso(Context context, final ApiV2RestTemplate restTemplate) {
        // The REST templates are compared by identity. A different template builds a new Picasso,
        // and the old instance is dropped here.
        if (picasso == null || picassoRestTemplate != restTemplate) {
            // The application context keeps the static instance from holding on to an activity.
            picasso = new Picasso.Builder(context.getApplicationContext())
                    .downloader(new SessionDownloader(context.getApplicationContext(), restTemplate))
                    .requestTransformer(new Picasso.RequestTransformer() {
                        @Override
                        public Request transformRequest(Request request) {
                            // Picasso picks its network handler by the url's scheme, so a relative
                            // url is made absolute before the request is handled.
                            if (request.uri != null && request.uri.getScheme() == null) {
                                return request.buildUpon().setUri(resolve(restTemplate, request.uri)).build();
                            }
                            return request;
                        }
                    })
                    .build();
            picassoRestTemplate = restTemplate;
        }
        return picasso;
    }

    /**
     * The url made absolute against the box address when it is relative.
     */
    public static Uri resolve(ApiV2RestTemplate restTemplate, Uri uri) {
        if (uri.getScheme() != null) {
            return uri;
        }
        String path = uri.toString();
        // Leading slashes are removed so the path resolves below the box address's own path rather
        // than from the host root.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return Uri.parse(restTemplate.getBaseUri().resolve(path).toString());
    }

    /**
     * The plain url-connection downloader, with the box's session header on each connection.
     */
    static class SessionDownloader extends UrlConnectionDownloader {
        private final ApiV2RestTemplate restTemplate;

        SessionDownloader(Context context, ApiV2RestTemplate restTemplate) {
            super(context);
            this.restTemplate = restTemplate;
        }

        @Override
        protected HttpURLConnection openConnection(Uri path) throws IOException {
            // An absolute url comes back from resolve unchanged.
            HttpURLConnection connection = super.openConnection(resolve(restTemplate, path));
            // The session is read on each connection, so a later sign-in applies here. With no
            // session, no header is sent.
            if (restTemplate.getSession() != null) {
                connection.setRequestProperty(ApiV2RestTemplate.SESSION_HEADER, restTemplate.getSession());
            }
            return connection;
        }
    }
}
