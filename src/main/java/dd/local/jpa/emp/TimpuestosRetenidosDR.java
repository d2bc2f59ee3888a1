/*
 * A concrete entity for withheld taxes of a related payment document; it inherits every column
 * from TimpuestosDR and adds only its own key.
 */
package dd.local.jpa.emp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Impuesto retenido (RetencionDR) de un documento relacionado de pago.
 */
@Entity
public class TimpuestosRetenidosDR extends TimpuestosDR {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this identity key on insert. No getter or setter is declared for it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDIMPUESTORETENIDODR")
    private Integer idimpuestoretenidodr;
}
