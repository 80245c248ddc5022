/*
 * Links message contexts into a chain through parentContext, each holding its own map. next()
 * moves the parent's map and grandparent into this object, take() skips past the parent, and a
 * context counts as empty once both are null.
 */
package sse.ngts.ezsr.core.satellite.context;

import java.util.Map;

public abstract class MessageContext implements Context {

		protected Map map = null;
		
		protected MessageContext parentContext = null;
		
		public MessageContext() {
			
		}
		
		public void next() {
			if(hasNext()){ 
				map = parentContext.map;
				parentContext = parentContext.parentContext;
			}else {
				map = null;
				parentContext = null;
			}
		}
		
		public void take() {
			if(hasNext()) {
				parentContext = parentContext.parentContext;
			}
		}
		
		public boolean isEmpty() {
			return ( map == null ) && ( parentContext == null );
		}
		
		public boolean hasNext(){
			return parentContext != null;
		}

		public MessageContext getParent() {
			return parentContext;
		}

		public void setParent(MessageContext parentContext) {
			this.parentContext = parentContext;
		}

		
		
		
}
