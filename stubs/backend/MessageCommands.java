/* Part of the backend stand-in (see Server): messages and push records. */
package backend;

class MessageCommands {

	MessageCommands(Server server) {
	}
}
