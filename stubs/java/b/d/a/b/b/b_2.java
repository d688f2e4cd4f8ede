// Stand-in for the Tencent Soter biometric SDK: receives the result of a key preparation or an authentication.
package b.d.a.b.b;

public interface b_2<T> {
    void a(T result);
}
