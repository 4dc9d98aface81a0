/*
 * Parses a two-file multipart request with commons-fileupload while UploadListener watches the
 * progress, then reads the FileUploadStatus it leaves in the session.
 */
package org.lorrevio.spring.utils;

import static org.junit.Assert.*;

import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

public class UploadListenerTest {

	@Test
	public void keepsUploadStatusInSession() throws Exception {
		// Parts are separated by --XX and the body ends with --XX--, matching the boundary named
		// in the content type below.
		String body = "--XX\r\n"
				+ "Content-Disposition: form-data; name=\"a\"; filename=\"a.txt\"\r\n\r\nfirst file\r\n"
				+ "--XX\r\n"
				+ "Content-Disposition: form-data; name=\"b\"; filename=\"b.txt\"\r\n\r\nsecond file\r\n"
				+ "--XX--\r\n";
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload");
		request.setContentType("multipart/form-data; boundary=XX");
		request.setContent(body.getBytes("UTF-8"));
		MockHttpSession session = new MockHttpSession();
		request.setSession(session);
		ServletFileUpload upload = new ServletFileUpload(new DiskFileItemFactory());
		upload.setProgressListener(new UploadListener(session));
		assertEquals(2, upload.parseRequest(request).size());
		FileUploadStatus status = (FileUploadStatus) session.getAttribute("uploadStatus");
		assertEquals(FileUploadStatus.UPLOAD_SUCCESS, status.getStatCode());
		// The body is ASCII, so its character count equals the byte count the listener reports as
		// the total. Once parsing is done, the finished size equals the total.
		assertEquals(body.length(), status.getTotalSize());
		assertEquals(status.getTotalSize(), status.getFinishSize());
		// One count per file part, so 2 here.
		assertEquals(2, status.getNowCount());
		assertTrue(status.getStartTime() > 0 && status.getEndTime() >= status.getStartTime());
		assertEquals("成功完成", status.getStatText());
	}
}
