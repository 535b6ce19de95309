// Part of the server stand-in (see StandInServer): the answers for the Core part's requests.
package standin;

class CoreRoutes {
    static void register() {
    }
}
