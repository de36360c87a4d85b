package com.aldato.v2.client;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.client.ResponseErrorHandler;
import org.springframework.web.client.RequestCallback;
import org.springframework.web.client.ResponseExtractor;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The box's REST client: relative "v2/..." paths resolve against the box address setting, every
 * request carries the session of the last sign-in, and error answers become
 * RestObjectClientException (4xx) or RestObjectServerException (5xx).
 */
public class ApiV2RestTemplate extends RestTemplate {

    public static final String PREFERENCES = "box";
    public static final String ADDRESS = "address";
    public static final String SESSION_HEADER = "X-Session";

    private final SharedPreferences preferences;
    private final ObjectMapper objectMapper = new ObjectMapper();
    /**
     * Volatile, because login sets these on one thread while requests on other threads read them.
     */
    private volatile String session;
    private volatile String securitySessionId;

    public ApiV2RestTemplate(Context context) {
        // false leaves out Spring's default converters, so the list set below is the only one.
        super(false);
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Fields the box adds that a model lacks are ignored rather than failing the parse.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        MappingJackson2HttpMessageConverter json = new MappingJackson2HttpMessageConverter();
        json.setObjectMapper(objectMapper);
        // Spring uses the first converter that can handle the type. byte[] and String come before
        // JSON, so those answers are never parsed as JSON.
        setMessageConverters(Arrays.<HttpMessageConverter<?>>asList(new ByteArrayHttpMessageConverter(), new StringHttpMessageConverter(), json));
        setInterceptors(Arrays.<ClientHttpRequestInterceptor>asList(new ClientHttpRequestInterceptor() {
            @Override
            public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
                // Before sign-in, and after a failed one, no session header is sent.
                if (session != null)
                    request.getHeaders().set(SESSION_HEADER, session);
                return execution.execute(request, body);
            }
        }));
        setErrorHandler(new ResponseErrorHandler() {
            @Override
            public boolean hasError(ClientHttpResponse response) throws IOException {
                // Only 4xx and 5xx count as errors; 3xx answers reach the caller.
                return response.getStatusCode().value() >= 400;
            }

            @Override
            public void handleError(ClientHttpResponse response) throws IOException {
                HttpStatus status = response.getStatusCode();
                RestObject body = null;
                try {
                    // The body can be read only once. If it is not a RestObject, the exception
                    // carries the status and text alone.
                    body = objectMapper.readValue(FileCopyUtils.copyToByteArray(response.getBody()), RestObject.class);
                } catch (Exception e) {
                    // an answer that is no RestObject leaves the body null
                }
                // Below 500 the error is the client's; 500 and above is the server's.
                if (status.value() < 500)
                    throw new RestObjectClientException(status, response.getStatusText(), body);
                throw new RestObjectServerException(status, response.getStatusText(), body);
            }
        });
    }

    /**
     * The box's base URL from the address setting ("host:port" or a full URL).
     */
    public URI getBaseUri() {
        // Read on every call, so a changed address applies to the next request.
        String address = preferences.getString(ADDRESS, "");
        if (!address.contains("://"))
            address = "http://" + address;
        return URI.create(address.endsWith("/") ? address : address + "/");
    }

    public String getSession() {
        return session;
    }

    @Override
    protected <T> T doExecute(URI url, HttpMethod method, RequestCallback requestCallback,
                              ResponseExtractor<T> responseExtractor) throws RestClientException {
        // Absolute URLs pass through unchanged; relative ones resolve against the current address.
        return super.doExecute(url.isAbsolute() ? url : getBaseUri().resolve(url), method, requestCallback, responseExtractor);
    }

    /**
     * Signs in on the box; the callback hears the outcome, a refusal with the box's error.
     */
    public void login(String username, String password, LoginCallback callback) {
        try {
            Map<String, String> credentials = new HashMap<String, String>();
            credentials.put("username", username);
            credentials.put("password", password);
            Map<?, ?> answer = postForObject("v2/login", credentials, HashMap.class);
            // An answer with no session counts as a refusal, and its "error" entry becomes the
            // message.
            if (answer == null || answer.get("session") == null)
                throw new LoginFailedException(answer == null ? null : (String) answer.get("error"));
            session = (String) answer.get("session");
            callback.loginSuccessful();
        } catch (RestObjectException e) {
            // Cleared on any failure, so isAuthenticated reports false.
            session = null;
            callback.loginFailed(e.getResponseBody() != null ? e.getResponseBody().getError() : e.getMessage());
        } catch (RestClientException e) {
            session = null;
            // only the box's refusal has words of its own; an unreachable box has Spring's text
            callback.loginFailed(e instanceof LoginFailedException ? e.getMessage() : null);
        }
    }

    public boolean isAuthenticated() {
        return session != null;
    }

    /**
     * Opens the alarm's security session from the PIN and keeps its id. A wrong PIN is refused by
     * the box (RestObjectClientException with its error).
     */
    public String openSecuritySession(String pin) {
        Map<String, String> body = new HashMap<String, String>();
        body.put("pin", pin);
        // Sends a null client session when no sign-in has succeeded.
        body.put("clientSessionId", getClientSessionId());
        Map<?, ?> answer = postForObject("v2/alarm/secureSession", body, HashMap.class);
        // Null when the answer lacks the id.
        securitySessionId = answer == null ? null : (String) answer.get("secureSessionId");
        return securitySessionId;
    }

    /**
     * The open security session, or null when none was opened or it was cleared.
     */
    public String getSecuritySessionId() {
        return securitySessionId;
    }

    /**
     * The client's own session: the one of the last sign-in.
     */
    public String getClientSessionId() {
        return session;
    }

    /**
     * Keeps the security session open; throws when the box refuses it (e.g. it expired).
     */
    public boolean keepAlive() {
        Map<String, String> body = new HashMap<String, String>();
        // Sends a null id when no security session is open.
        body.put("secureSessionId", securitySessionId);
        body.put("clientSessionId", getClientSessionId());
        RestObject answer = postForObject("v2/alarm/secureSession/keepAlive", body, RestObject.class);
        // A missing answer or a non-success answer gives false; a refusal throws instead.
        return answer != null && answer.isSuccess();
    }

    public void clearSecureSessionId() {
        // Only forgets the id here; nothing is sent to the box.
        securitySessionId = null;
    }

    /**
     * The box is reached directly at its address, never through a relay.
     */
    public boolean isUseLocal() {
        return true;
    }
}
