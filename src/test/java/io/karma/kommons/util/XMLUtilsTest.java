/*
 * Checks XMLUtils' node predicates byName, byType and byAllChildren, and findFirstNode, which
 * returns the first node in a list that passes a predicate, as an Optional. The root's children
 * are, in order, a text node, a, b and a second, empty a, so which node matches first decides each
 * result.
 */
package io.karma.kommons.util;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

import static org.junit.jupiter.api.Assertions.*;

class XMLUtilsTest {
    @Test
    void findsNodesByNameTypeAndChildren() throws Exception {
        final var xml = "<root>text<a>x</a><b><c/><c/></b><a/></root>";
        final var document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        final var children = document.getDocumentElement().getChildNodes();
        final var firstA = XMLUtils.findFirstNode(children, XMLUtils.byName("a")).orElseThrow();
        assertEquals("x", firstA.getTextContent());
        // The leading text node fails the element-type test, so the first element, a, is found.
        assertEquals("a", XMLUtils.findFirstNode(children, XMLUtils.byType(Node.ELEMENT_NODE)).orElseThrow().getNodeName());
        // b is the first element whose children are all c; the first a fails because its only
        // child is a text node.
        final var onlyC = XMLUtils.byType(Node.ELEMENT_NODE).and(XMLUtils.byAllChildren(XMLUtils.byName("c")));
        assertEquals("b", XMLUtils.findFirstNode(children, onlyC).orElseThrow().getNodeName());
        // A node without children passes byAllChildren.
        final var emptyA = XMLUtils.byName("a").and(XMLUtils.byAllChildren(XMLUtils.byName("c")));
        final var lastA = XMLUtils.findFirstNode(children, emptyA).orElseThrow();
        assertNotSame(firstA, lastA);
        assertFalse(lastA.hasChildNodes());
        // No d exists. A null node list or a null predicate also gives an empty Optional rather
        // than throwing.
        assertTrue(XMLUtils.findFirstNode(children, XMLUtils.byName("d")).isEmpty());
        assertTrue(XMLUtils.findFirstNode(null, XMLUtils.byName("a")).isEmpty());
        assertTrue(XMLUtils.findFirstNode(children, null).isEmpty());
    }
}
