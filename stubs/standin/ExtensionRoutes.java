// Part of the server stand-in (see StandInServer): the answers for the Extension part's requests.
package standin;

class ExtensionRoutes {
    static void register() {
    }
}
