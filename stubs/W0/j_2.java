package W0;

/**
 * Stand-in for the credentials library's CredentialManagerCallback: told the result of a request,
 * or its error through {@link #a}.
 */
public interface j_2<R, E> {
   void onResult(R result);

   void a(E error);
}
