/*
 * Stand-in for the car maker's back end (see Call): a JUnit rule for Robolectric tests that starts the
 * stand-in, points the app at it (PointApp) and stops it after the test.
 *
 *     @Rule public final StandInRule backend = new StandInRule();
 *     ... backend.state().addUser("13800000000", "123456") ...
 */
package standin;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

public class StandInRule extends ExternalResource {

    private StandIn standIn;

    @Override
    protected void before() throws Throwable {
        standIn = StandIn.start();
        PointApp.at(RuntimeEnvironment.getApplication(), standIn);
    }

    @Override
    protected void after() {
        standIn.stop();
    }

    public StandIn standIn() {
        return standIn;
    }

    public State state() {
        return standIn.state();
    }

    public Answers answers() {
        return standIn.answers();
    }
}
