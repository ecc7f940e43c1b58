/*
 * On a config change it formats the request's headers and cuts the URL, and for body requests the
 * body, to at most 250 characters. It then discards the results.
 */
package unnamed;

public final class RequestSanitizer implements ConfigListener {
    @Override
    public final void onConfigChanged(NetworkRequest request) {
        String url = request.url;

        String headers_formatted = String.valueOf(request.headers);
        String url_formatted = url.length() > 250 ? url.substring(0, 250) : url;

        if (request instanceof BodyRequest) {
            String body = ((BodyRequest) request).body;

            String body_formatted = body.length() > 250 ? body.substring(0, 250) : body;
        }
    }
}
