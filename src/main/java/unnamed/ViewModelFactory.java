package unnamed;

public final class ViewModelFactory implements xn1 {
    @Override // unnamed.xn1
    public final vn1 b(Class cls, xs0 extras) {
        // Ignores the requested class and extras and always returns a new t51.
        return new t51();
    }
}
