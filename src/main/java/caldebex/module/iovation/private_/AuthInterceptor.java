/*
 * Adds an Authorization header to each okhttp request passing through and refreshes the token when
 * the server answers 401. The current token lives in a mutable field shared by all calls through
 * this interceptor. A successful refresh replaces it, so later requests start with the new token.
 * A refresh is tried only when a non-empty auth value was given, and fetchToken runs synchronously
 * on the request thread.
 */
package caldebex.module.iovation.private_;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final public class AuthInterceptor implements Interceptor {
    public final String auth;
    public final AuthApi api;

    /**
     * Replaced in intercept after a refresh. It is read on each request to build the header as
     * token type, a space, then the access token.
     */
    public AuthToken token;

    public AuthInterceptor(
            String _auth,
            AuthToken _token,
            AuthApi _api
    ) {
        super();
        Intrinsics.checkNotNullParameter(_auth, "_auth");
        Intrinsics.checkNotNullParameter(_token, "_token");
        Intrinsics.checkNotNullParameter(_api, "_api");
        auth = _auth;
        token = _token;
        api = _api;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");

        Request originalRequest = chain.request();

        Request apiRequest = originalRequest.newBuilder().header("Authorization", token.tokenType + " " + token.accessToken)
                .method(originalRequest.method(), originalRequest.body()).build();

        Response originalResponse = chain.proceed(apiRequest);
        // Any other status, including other 4xx codes, is passed through untouched.
        if (originalResponse.code() == 401 && !(auth == null || auth.isEmpty())) {
            // The auth token was rejected: request a new one and retry once
            UploadApiResult<TokenPayload> tokenApiResult = api.fetchToken(new TokenRequest(auth));

            if (tokenApiResult instanceof UploadApiResult.Success) {
                TokenPayload tokenPayload = ((UploadApiResult.Success<TokenPayload>) tokenApiResult).getValue();
                // The new token replaces the stored one before the retry, so the retry and every
                // later request use it.
                token = new AuthToken(tokenPayload.getAccessToken(), tokenPayload.getTokenType());

                // Retry the original request with a new token
                apiRequest = originalRequest.newBuilder().header("Authorization", token.tokenType + " " + token.accessToken)
                        .method(originalRequest.method(), originalRequest.body()).build();

                // The 401 response is closed first: okhttp makes no new request while one is open.
                // The request is retried only once, and its response is returned as it is.
                originalResponse.close();
                return chain.proceed(apiRequest);
            }

            // Without a new token, the 401 response is returned.
        }

        return originalResponse;
    }

    /**
     * equals, hashCode and toString all cover auth, token and api. Because token changes on
     * refresh, two interceptors that were equal before a refresh may differ after it.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AuthInterceptor)) return false;
        AuthInterceptor that = (AuthInterceptor) other;
        return Intrinsics.areEqual(auth, that.auth) &&
                Intrinsics.areEqual(token, that.token) &&
                Intrinsics.areEqual(api, that.api);
    }

    @Override
    public int hashCode() {
        // With the hashes of auth, token and api written a, t and p, the result is 961a + 31t + p,
        // and a null part counts as 0.
        return 31 * 31 * (auth != null ? auth.hashCode() : 0) +
                31 * (token != null ? token.hashCode() : 0) +
                (api != null ? api.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AuthInterceptor(" +
                "_auth=" + auth +
                ", _token=" + token +
                ", _api=" + api +
                ")";
    }
}
