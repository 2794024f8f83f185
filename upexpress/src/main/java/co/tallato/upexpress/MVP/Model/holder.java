/*
 * Empty model class with only a public no-argument constructor and no state.
 */
package co.tallato.upexpress.MVP.Model;

public class holder {

    public holder() {
    }
}
