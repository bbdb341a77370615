// Stand-in for Google Play services Api.ApiOptions: marks the options of an API.
package F0;

/** The options an API client is built with (GoogleSignInOptions is one). */
public interface a_2 {
}
