/* Stand-in for the outside library class com.c2k.utils.files.XMLParser, small and written from its callers in this project. */
package com.c2k.utils.files;

import com.c2k.utils.exceptions.FilesException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Lee XML a DOM (con espacios de nombres, así que getElementsByTagName("cfdi:Emisor") usa el
 * nombre calificado) o a texto. Los errores salen como FilesException.
 */
public class XMLParser {

    public Document StringtoDOM(String xml) throws FilesException {
        if (xml == null) {
            throw new FilesException("No hay XML que interpretar");
        }
        try {
            return nuevoBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new FilesException("No se pudo interpretar el XML: " + e.getMessage(), e);
        }
    }

    public Document XMLFiletoDOM(File archivo) throws FilesException {
        try {
            return nuevoBuilder().parse(archivo);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new FilesException("No se pudo leer el XML " + archivo + ": " + e.getMessage(), e);
        }
    }

    public String XMLFiletoString(String path, Charset charset) throws FilesException {
        try {
            return new String(Files.readAllBytes(Paths.get(path)), charset);
        } catch (IOException | InvalidPathException e) {
            throw new FilesException("No se pudo leer el archivo " + path + ": " + e.getMessage(), e);
        }
    }

    private DocumentBuilder nuevoBuilder() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder();
    }
}
