// Stand-in for AndroidX Credential Manager's base class of the options a get-credential request asks for (no credential provider runs here).
package androidx.credentials;

/**
 * Empty here; the library's option carries a type and request data.
 */
public abstract class CredentialOption {
}
