// Stand-in for the Play Age Signals API's AgeSignalsRequest and its builder (see c_2).
package U;

public class d_2 {
    // builder
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        // build
        public d_2 a() {
            return new d_2();
        }
    }
}
