/*
 * Callback that hands a ready list of Tickets to its implementer.
 */
package com.order.ego.common;

import com.order.ego.model.scenic.Tickets;

import java.util.List;

public interface TicketDataReadyInterface {
	public void nofifyWhenTicketDataReady(List<Tickets> ticketList);
}
