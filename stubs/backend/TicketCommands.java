/* Part of the backend stand-in (see Server): traffic tickets and discounts. */
package backend;

class TicketCommands {

	TicketCommands(Server server) {
	}
}
