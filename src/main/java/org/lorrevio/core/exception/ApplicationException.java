/*
 * Unchecked exception that logs itself: each constructor passes its message and the exception
 * itself to a log4j logger at error level. Merely creating one therefore writes an error entry
 * with its stack trace, even if it is later caught.
 */
package org.lorrevio.core.exception;

import org.apache.log4j.Logger;

public class ApplicationException extends RuntimeException {
	protected static Logger logger = Logger.getLogger(ApplicationException.class.getSimpleName());
	private static final long serialVersionUID = 173239829L;
    
    public ApplicationException() {   
        super();  
        logger.error(this.getMessage(), this);
    }  

      
    public ApplicationException(String message, Throwable cause) {  
        super(message, cause);  
        logger.error(this.getMessage(), this);
    }  
    public ApplicationException(String message) {   
        super(message);  
        logger.error(this.getMessage(), this);
    }    
      
    public ApplicationException(Throwable cause) {    
        super(cause);    
        logger.error(this.getMessage(), this);
    }    
}
