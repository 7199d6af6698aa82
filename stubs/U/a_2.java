// Stand-in for the Play Age Signals API's AgeSignalsResult (see c_2): outside the regions the API serves, no field is set.
package U;

public class a_2 {
    // userStatus
    public Integer f() {
        return null;
    }

    // installId
    public String d() {
        return null;
    }

    // ageLower
    public Integer a() {
        return null;
    }
}
